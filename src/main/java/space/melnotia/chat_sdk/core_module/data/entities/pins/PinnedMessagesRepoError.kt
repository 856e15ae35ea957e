package space.melnotia.chat_sdk.core_module.data.entities.pins

/**
 * Wrapper around actual error that might happen in a pinned message repository.
 *
 * @property exception The actual error.
 */
sealed class PinnedMessagesRepoError(val exception: Exception) {
    /**
     * The channel that user tried to access does not exist.
     *
     * @property exception The actual error.
     */
    class ChannelNotFound(exception: Exception): PinnedMessagesRepoError(exception)

    /**
     * Internal network error happened.
     *
     * @property exception The actual error.
     */
    class NetworkError(exception: Exception): PinnedMessagesRepoError(exception)
}
