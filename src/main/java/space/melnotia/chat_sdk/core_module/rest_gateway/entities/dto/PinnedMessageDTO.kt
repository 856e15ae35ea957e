/*
 * Decodes a pinned-message entry from the "id" and "message" JSON keys, pairing the pin's integer
 * id with a nested message item.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinId
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage

@Serializable
internal data class PinnedMessageDTO(
    @SerialName("id")
    val id: Int,
    @SerialName("message")
    val message: PinnedMessagesListItemDTO
) {
    /**
     * Wraps the integer id in a PinId and hands the nested item to its own converter.
     */
    fun convertPinnedMessage(): PinnedMessage {
        return PinnedMessage(
            PinId(id),
            message.convertToMessage()
        )
    }
}
