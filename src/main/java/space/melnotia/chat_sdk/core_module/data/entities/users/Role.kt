/*
 * Lists user roles; User.role is nullable, so a role may be absent.
 */
package space.melnotia.chat_sdk.core_module.data.entities.users

enum class Role {
    GUEST,
    USER,
    MODERATOR
}
