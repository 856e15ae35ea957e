package space.melnotia.chat_sdk.core_module.chat_core.users.users_list

import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.data.entities.users.UserReference

/**
 * getUserReference and findUser return null for unknown ids, while getMe is non-null.
 */
interface UsersList {
    fun subscribe(observer: UsersListObserver)
    fun unsubscribe(observer: UsersListObserver)
    fun getUserReference(id: UserId): UserReference?
    fun findUser(id: UserId): User?
    fun getAllUsers(): List<User>
    fun getMe(): User
}
