/*
 * Marks whether a user is the current one or another.
 */
package space.melnotia.chat_sdk.core_module.data.entities.users

enum class UserSide {
    CURRENT, ANOTHER
}
