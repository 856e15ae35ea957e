/*
 * User profile; name, avatarUrl and role may each be null.
 */
package space.melnotia.chat_sdk.core_module.data.entities.users

data class User(
        val userId: UserId,
        val name: String?,
        val avatarUrl: String?,
        val role: Role?
)
