/*
 * Contract for pushing user list updates or a close signal to one room, and for observing that
 * room's events as a Flow.
 */
package space.melnotia.app.mvp.models.user_list

import kotlinx.coroutines.flow.Flow
import space.melnotia.app.data.entities.room.MeetingRoomData

interface UserListControlModel {

    fun updateUserList(roomId: String, meetingRoomData: MeetingRoomData)

    fun closeUserList(roomId: String)

    fun subscribeToUserListControlEvents(roomId: String): Flow<UserListControlEvent>
}
