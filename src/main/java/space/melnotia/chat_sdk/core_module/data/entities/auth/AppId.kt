package space.melnotia.chat_sdk.core_module.data.entities.auth

/**
 * Identifies the host application to the chat API.
 */
data class AppId(val value: String)
