/*
 * Tags a User as current or another; side maps each subclass to its UserSide value.
 */
package space.melnotia.chat_sdk.core_module.data.entities.users

sealed class SidedUser(val user: User) {

    class Current(user: User): SidedUser(user)
    class Another(user: User): SidedUser(user)

    val side: UserSide
        get() = when(this) {
            is Current -> UserSide.CURRENT
            is Another -> UserSide.ANOTHER
        }
}
