/*
 * Deserializes a payload holding one integer under the JSON key "channelId" and wraps it as a
 * ChannelId.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway.data.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId

@Serializable
internal data class ChannelIdDTO(
    @SerialName("channelId")
    val id: Int
) {
    fun convertToChannelId() = ChannelId(id)
}
