package space.melnotia.chat_sdk.core_module.chat_core.users.users_list

import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.data.entities.users.UserReference

/**
 * getUserReference and findUser return null for unknown ids; me is null until the current user
 * is loaded.
 */
interface UsersList {
    fun subscribe(observer: UsersListObserver)
    fun unsubscribe(observer: UsersListObserver)
    fun getUserReference(id: UserId): UserReference?
    fun findUser(id: UserId): User?
    fun getAllUsers(): List<User>
    val me: User?
}
