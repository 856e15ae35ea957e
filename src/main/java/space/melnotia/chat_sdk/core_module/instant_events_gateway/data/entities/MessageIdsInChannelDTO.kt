/*
 * Deserializes a channel id and a list of message ids, read from the JSON key "ids", and turns
 * them into a MessageIdsInChannel; the fields are private, so the conversion is their only use.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageIdsInChannel

@Serializable
internal class MessageIdsInChannelDTO(
    private val channelId: Int,
    @SerialName("ids")
    private val messageIds: List<Int>
) {
    /**
     * Each id becomes a MessageId.Server in the same order; an empty list still yields a result
     * with the channel set.
     */
    fun convertToMessageIdsInChannel(): MessageIdsInChannel {
        return MessageIdsInChannel(
            ChannelId(channelId),
            messageIds.map { MessageId.Server(it) }
        )
    }
}
