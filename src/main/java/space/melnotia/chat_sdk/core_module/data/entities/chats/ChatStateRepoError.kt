/*
 * Sealed error type that carries its exception; NetworkError represents a network failure.
 */
package space.melnotia.chat_sdk.core_module.data.entities.chats

sealed class ChatStateRepoError(val exception: Exception) {

    class NetworkError(exception: Exception) : ChatStateRepoError(exception)
}
