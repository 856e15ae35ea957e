/*
 * Turns meeting room data into the flat list a user list screen shows: a local user and remote
 * users are built, then split into group sections for raised hands, administrators and, outside
 * webinars, participants. getUsers builds the UserInList values and generateUserListItems turns
 * them into ListItem rows. Each section is a header row, its user rows only while expanded, and a
 * divider. Expanded state comes from a map keyed by group type.
 */
package space.melnotia.app.ui.list.generators.room.user_list

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.data.extensions.isSpeaker
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.user_list.UserGroup
import space.melnotia.app.ui.data.entities.list_item.data.user_list.UserGroupData
import space.melnotia.app.ui.data.entities.room.user_list.UserGroupType
import space.melnotia.app.ui.data.entities.room.user_list.UserInList

class UserListItemGenerator {

    fun getUsers(data: MeetingRoomData?): List<UserInList> {
        // With no room data there are no users, so every section below is empty too.
        if (data == null) return emptyList()

        val isControlled = data.room.hasModeratorRights() || data.room.isSpeaker()
        val localUser = createLocalUser(data, true)
        val remoteUsers = createRemoteUsers(data, isControlled)

        // The local user comes first, so it stays ahead of remote users that tie with it in the
        // stable sorts below; a hidden local user is dropped here as null.
        return listOf(localUser)
            .plus(remoteUsers)
            .filterNotNull()
    }

    fun generateUserListItems(
        roomType: RoomType,
        users: List<UserInList>,
        expandedStatusByUserGroupType: Map<UserGroupType, Boolean>
    ): List<ListItem> {
        // A user can appear in more than one section: a raised hand puts them in the first section
        // as well as in administrators or participants.
        return getRaisedHandsUserGroup(users, expandedStatusByUserGroupType)
            .plus(getAdministratorsUserGroup(users, expandedStatusByUserGroupType))
            .plus(getParticipantsUserGroup(roomType, users, expandedStatusByUserGroupType))
    }

    // region Create

    private fun createLocalUser(
        data: MeetingRoomData,
        isMediaControlled: Boolean
    ): UserInList? {
        // Comparing with false means only an explicit false hides the local user.
        if (data.featurePermission.canShowSelfInGridOrDefault() == false) return null

        return LocalUserInListGenerator().createLocalUser(data, isMediaControlled)
    }

    private fun createRemoteUsers(
        data: MeetingRoomData,
        isMediaControlled: Boolean
    ): List<UserInList> {
        val generator = RemoteUserInListGenerator()
        // A peer with no entry in remotePeerVolumes gets a null volume; peers the generator turns
        // into null are skipped.
        return data.remotePeers.map { (_, remotePeer) ->
            return@map generator.createRemoteUser(
                peer = remotePeer,
                peerVolume = data.remotePeerVolumes[remotePeer.id],
                isMediaControlled = isMediaControlled
            )
        }.filterNotNull()
    }

    // endregion

    // region Raised hands

    private fun getRaisedHandsUserGroup(
        users: List<UserInList>,
        expandedStatusByUserGroupType: Map<UserGroupType, Boolean>
    ): List<ListItem> {
        // A group type missing from the map counts as expanded, so a new group opens by default.
        val isExpanded = expandedStatusByUserGroupType[UserGroupType.RAISED_HANDS] ?: true
        val userListItems = users
            .filter { user -> user.isHandRaised }
            .sortedWith(getUserInListRaisedHandComparator())
            .map { user -> createUserListItem(user) }
        // An empty group gives no header and no divider, so the section disappears entirely.
        if (userListItems.isEmpty()) return emptyList()

        // The header count is the number of users in the group, even while the group is collapsed
        // and its rows are left out.
        val userGroupListItem = createUserGroupListItem(
            UserGroupData(UserGroup.RAISED_HANDS, userListItems.size, isExpanded)
        )
        val dividerListItem = creteDividerListItem(isExpanded)
        return when (isExpanded) {
            true -> listOf(userGroupListItem) + userListItems + dividerListItem
            false -> listOf(userGroupListItem) + dividerListItem
        }
    }

    // endregion

    // region Administrators

    private fun getAdministratorsUserGroup(
        users: List<UserInList>,
        expandedStatusByUserGroupType: Map<UserGroupType, Boolean>
    ): List<ListItem> {
        val isExpanded = expandedStatusByUserGroupType[UserGroupType.ADMINISTRATORS] ?: true
        val userListItems = users
            .filter { user -> user.isAdministrator }
            .sortedWith(getUserInListComparator())
            .map { user -> createUserListItem(user) }
        if (userListItems.isEmpty()) return emptyList()

        val userGroupListItem = createUserGroupListItem(
            UserGroupData(UserGroup.ADMINISTRATORS, userListItems.size, isExpanded)
        )
        val dividerListItem = creteDividerListItem(isExpanded)
        return when (isExpanded) {
            true -> listOf(userGroupListItem) + userListItems + dividerListItem
            false -> listOf(userGroupListItem) + dividerListItem
        }
    }

    // endregion

    // region Participants

    private fun getParticipantsUserGroup(
        roomType: RoomType,
        users: List<UserInList>,
        expandedStatusByUserGroupType: Map<UserGroupType, Boolean>
    ): List<ListItem> {
        // Webinars show no participants group
        if (roomType == RoomType.WEBINAR) return emptyList()

        val isExpanded = expandedStatusByUserGroupType[UserGroupType.PARTICIPANTS] ?: true
        // Everyone who is not an administrator lands here, including users already listed under
        // raised hands.
        val userListItems = users
            .filter { user -> !user.isAdministrator }
            .sortedWith(getUserInListComparator())
            .map { user -> createUserListItem(user) }
        if (userListItems.isEmpty()) return emptyList()

        val userGroupListItem = createUserGroupListItem(
            UserGroupData(UserGroup.PARTICIPANTS, userListItems.size, isExpanded)
        )
        val dividerListItem = creteDividerListItem(isExpanded)
        return when (isExpanded) {
            true -> listOf(userGroupListItem) + userListItems + dividerListItem
            false -> listOf(userGroupListItem) + dividerListItem
        }
    }

    // endregion

    // region Comparators

    private fun getUserInListComparator(): Comparator<UserInList> {
        // Boolean keys sort false before true, so negating puts true first: screen sharers lead,
        // then camera users, then administrators, then the earliest connection time. For example,
        // a camera user who connected at 500 ms comes before a user without video who connected at
        // 100 ms.
        return compareBy(
            { user -> !user.hasVideoFromScreenSharing },
            { user -> !user.hasVideoFromCamera },
            { user -> !user.isAdministrator },
            { user -> user.connectionTimeInMillis }
        )
    }

    private fun getUserInListRaisedHandComparator(): Comparator<UserInList> {
        // Users without a raise time count as Long.MAX_VALUE and sort last; otherwise the earliest
        // raised hand is first, for example 1000 before 2000.
        return compareBy { user ->
            (user.handRaisedTimeInMillis ?: Long.MAX_VALUE)
        }
    }

    // endregion

    // region Helpers

    private fun createUserListItem(data: UserInList) = ListItem(ListItemTypes.USER, data = data)

    private fun createUserGroupListItem(data: UserGroupData) =
        ListItem(ListItemTypes.USER_GROUP, data = data)

    private fun creteDividerListItem(isGroupExpanded: Boolean) = ListItem(
        ListItemTypes.DIVIDER,
        data = Unit,
        settings = Settings(
            marginTopInDp = when (isGroupExpanded) {
                // An expanded group gets 8 dp of space above its divider, after the last user row;
                // a collapsed group puts the divider straight under its header with no margin.
                true -> 8
                false -> 0
            }
        )
    )

    // endregion
}
