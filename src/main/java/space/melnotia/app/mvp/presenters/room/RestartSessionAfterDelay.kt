/*
 * Waits millis, then reports the restart and disconnects from the room. Cancelling during the wait
 * skips both steps.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.delay

internal suspend fun MeetingRoomPresenter.restartSessionAfterDelay(millis: Long) {
    delay(millis)
    onSessionRestarting()
    melnoTiaModel.disconnectFromRoom()
}
