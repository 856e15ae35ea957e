/*
 * Supplies a function value that runs no code, built fresh on each read.
 */
package space.melnotia.app.mvp.presenters.room

internal val MeetingRoomPresenter.EnsureDestroyMelnoTiaEngineAction: () -> Unit
    get() = fun() {
        // Intentionally does nothing
    }
