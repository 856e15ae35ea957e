/*
 * Deserializes a channel id with a nested MessageDTO and turns them into a MessageInChannel.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageInChannel
import space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto.MessageDTO

@Serializable
internal data class MessageInChannelDTO(
    val channelId: Int,
    val message: MessageDTO
) {
    /**
     * The nested message goes through MessageDTO.convertToMessage, so its mapping decides the
     * result's message; the channel id is only wrapped.
     */
    fun convertToMessageInChannel(): MessageInChannel {
        return MessageInChannel(
            ChannelId(channelId),
            message.convertToMessage()
        )
    }
}
