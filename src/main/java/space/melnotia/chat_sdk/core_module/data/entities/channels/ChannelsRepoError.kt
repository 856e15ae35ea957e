/*
 * Errors from the channel repo; each case carries the exception that caused it.
 */
package space.melnotia.chat_sdk.core_module.data.entities.channels

sealed class ChannelsRepoError(val exception: Exception) {
    class NetworkError(error: Exception) : ChannelsRepoError(error)
}
