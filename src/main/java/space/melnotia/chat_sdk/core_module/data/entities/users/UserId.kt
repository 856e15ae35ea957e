package space.melnotia.chat_sdk.core_module.data.entities.users

/**
 * Wraps the raw Int so user ids are not mixed up with other integers.
 */
data class UserId(val value: Int)
