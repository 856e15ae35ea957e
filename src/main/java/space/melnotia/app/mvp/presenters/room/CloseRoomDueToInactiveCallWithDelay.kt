/*
 * Waits the given milliseconds, returning at once if the value is not positive, then asks the
 * presenter to close the room for an inactive call.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.delay

internal suspend fun closeRoomDueToInactiveCallWithDelay(
    timeUntilEndOfCallInMillis: Long,
    presenter: MeetingRoomPresenter,
) {
    delay(timeUntilEndOfCallInMillis)
    presenter.closeRoomDueToInactiveCall()
}
