/*
 * Screen state: optional room data plus per-group expanded flags, both empty by default.
 */
package space.melnotia.app.ui.data.entities.room.user_list

import space.melnotia.app.data.entities.room.MeetingRoomData

data class UserListScreenData(
    val meetingRoomData: MeetingRoomData? = null,
    val expandedStatusByUserGroupType: Map<UserGroupType, Boolean> = mapOf()
)
