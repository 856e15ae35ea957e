/*
 * Groups a list of message identifiers under a single channel identifier.
 */
package space.melnotia.chat_sdk.core_module.data.entities.messages

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId

data class MessageIdsInChannel(
    val channelId: ChannelId,
    val messageIds: List<MessageId>
)
