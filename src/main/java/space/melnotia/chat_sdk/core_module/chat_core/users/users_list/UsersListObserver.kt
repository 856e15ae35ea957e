/*
 * Callbacks for user-list changes, each passing the UsersList so the observer can read current
 * data.
 */
package space.melnotia.chat_sdk.core_module.chat_core.users.users_list

import space.melnotia.chat_sdk.core_module.data.entities.users.UserId

interface UsersListObserver {
    fun onUsersListReloaded(usersList: UsersList)
    fun onUsersUpdated(userIds: List<UserId>, usersList: UsersList)
    fun onMyUserReloaded(usersList: UsersList)
}
