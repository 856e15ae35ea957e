/*
 * Maps a UserGroup to the UserGroupType whose enum name equals its name. It returns null when none
 * match, and the click handler then ignores the click.
 */
@file:JvmName("UserListViewModelKt")

package space.melnotia.app.ui.fragments.room.user_list

import space.melnotia.app.ui.data.entities.list_item.data.user_list.UserGroup
import space.melnotia.app.ui.data.entities.room.user_list.UserGroupType

internal fun UserGroup.convertToUserGroupType(): UserGroupType? {
    UserGroupType.entries.forEach { userGroupType ->
        if (userGroupType.name == this.name) return userGroupType
    }
    return null
}
