/*
 * Events on a room's user list stream: Update carries fresh meeting data, and Close ends the
 * stream.
 */
package space.melnotia.app.mvp.models.user_list

import space.melnotia.app.data.entities.room.MeetingRoomData

sealed class UserListControlEvent {

    data class Update(val meetingRoomData: MeetingRoomData) : UserListControlEvent()
    data object Close : UserListControlEvent()

}
