/*
 * Tags a bare UserId as current or another; side derives the UserSide from the subclass that holds
 * it.
 */
package space.melnotia.chat_sdk.core_module.data.entities.users

sealed class SidedUserId(val userId: UserId) {

    class Current(userId: UserId): SidedUserId(userId)
    class Another(userId: UserId): SidedUserId(userId)

    val side: UserSide
        get() = when(this) {
            is SidedUserId.Current -> UserSide.CURRENT
            is SidedUserId.Another -> UserSide.ANOTHER
        }
}
