/*
 * Exposes closeRoomWithConfirmation as a no-argument function value, built fresh on each read.
 */
package space.melnotia.app.mvp.presenters.room

internal val MeetingRoomPresenter.CloseRoomWithConfirmationNavigator: () -> Unit
    get() = fun() {
    closeRoomWithConfirmation()
}
