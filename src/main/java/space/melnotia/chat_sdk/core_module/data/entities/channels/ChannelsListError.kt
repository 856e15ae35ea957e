/*
 * Errors from channel-list lookups: unknown channel, not implemented, or a wrapped exception.
 */
package space.melnotia.chat_sdk.core_module.data.entities.channels

sealed class ChannelsListError {
    object UnknownChannel : ChannelsListError()
    object NotImplemented : ChannelsListError()
    class Unknown(val exception: Exception) : ChannelsListError()
}
