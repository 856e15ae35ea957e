package space.melnotia.chat_sdk.core_module.data.entities.messages

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId

/**
 * Message to be sent in specified [channelId].
 *
 * @property channelId The id of a channel.
 * @property message Message to be sent.
 */
data class NewMessageInChannel(val channelId: ChannelId, val message: NewMessage)
