/*
 * Sealed set of events for the activity confirmation screen.
 */
package space.melnotia.app.mvp.presenters.room

sealed class ActivityConfirmationScreenEvent {

    data class RemainingTimeUpdated(
        val remainingSeconds: Long
    ) : ActivityConfirmationScreenEvent()
}
