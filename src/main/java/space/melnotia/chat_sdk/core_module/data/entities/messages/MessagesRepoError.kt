package space.melnotia.chat_sdk.core_module.data.entities.messages

/**
 * Error happened inside messages repository.
 *
 * @property exception The actual error.
 */
sealed class MessagesRepoError(val exception: Exception) {
    /**
     * Channel with provided id does not exist.
     *
     * @property exception The actual error.
     */
    class ChannelNotFound(exception: Exception): MessagesRepoError(exception)

    /**
     * Unexpected problems with the network.
     *
     * @property exception The actual error.
     */
    class NetworkError(exception: Exception): MessagesRepoError(exception)
}
