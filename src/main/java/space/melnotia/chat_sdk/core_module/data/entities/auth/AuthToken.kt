package space.melnotia.chat_sdk.core_module.data.entities.auth

/**
 * Access token of the chat API, as the server issued it.
 */
data class AuthToken(val value: String)
