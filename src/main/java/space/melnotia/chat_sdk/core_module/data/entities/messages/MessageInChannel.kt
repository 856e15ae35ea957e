/*
 * Pairs a single message with the identifier of its channel.
 */
package space.melnotia.chat_sdk.core_module.data.entities.messages

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId

data class MessageInChannel(
    val channelId: ChannelId,
    val message: Message
)
