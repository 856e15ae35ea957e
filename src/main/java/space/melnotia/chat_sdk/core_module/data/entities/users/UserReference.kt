/*
 * References a user by id and side in one of three states: Known carries the full User, while
 * Unknown and Deleted carry only the id and side, with user left null. Equality and hashing
 * compare the class, id, side and user.
 */
package space.melnotia.chat_sdk.core_module.data.entities.users

sealed class UserReference(
        val userId: UserId,
        val side: UserSide,
        val user: User? = null
) {

    class Known(sidedUser: SidedUser): UserReference(sidedUser.user.userId, sidedUser.side, sidedUser.user)
    class Unknown(userSidedUserId: SidedUserId): UserReference(userSidedUserId.userId, userSidedUserId.side)
    class Deleted(userSidedUserId: SidedUserId): UserReference(userSidedUserId.userId, userSidedUserId.side)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        /**
         * The class check keeps an Unknown and a Deleted with the same id and side unequal.
         */
        if (this::class.java != other::class.java) return false

        other as UserReference

        if (userId != other.userId) return false
        if (side != other.side) return false
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + side.hashCode()
        result = 31 * result + (user?.hashCode() ?: 0)
        return result
    }
}
