/*
 * Exposes showRoomRecorderState as a function value that forwards each recorder state it receives.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.record.RoomRecorderState

internal val MeetingRoomPresenter.ShowRoomRecorderStateReceiver: (RoomRecorderState) -> Unit
    get() = fun(state: RoomRecorderState) {
    showRoomRecorderState(state)
}
