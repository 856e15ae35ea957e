/*
 * Collects support-availability flags: each value is stored in meetingRoomData, then the room
 * controls and the room menu are redrawn.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.flow.FlowCollector

internal val MeetingRoomPresenter.CarrotQuestCollector: FlowCollector<Boolean>
    get() {
    suspend fun emit(supportAvailable: Boolean) {
        meetingRoomData.isSupportAvailable = supportAvailable
        showRoomControls()
        updateRoomMenu()
    }
    return FlowCollector(::emit)
}
