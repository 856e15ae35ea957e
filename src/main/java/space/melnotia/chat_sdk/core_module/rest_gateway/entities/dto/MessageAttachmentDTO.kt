/*
 * Holds a message attachment decoded by kotlinx.serialization, with every field optional, and
 * converts it to the domain MessageAttachment, copying all fields except messageId as they are,
 * nulls included.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageAttachment
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId

@Serializable
data class MessageAttachmentDTO(
    private val id: Long?,
    private val messageId: Int?,
    private val url: String?,
    private val size: Long?,
    private val name: String?,
    private val fileId: String?,
    private val mimeType: String?
) {
    /**
     * A present messageId is wrapped as a server id, so 42 becomes MessageId.Server(42); a missing
     * one stays null.
     */
    fun convertToMessageAttachment(): MessageAttachment {
        return MessageAttachment(
            id = id,
            messageId = messageId?.let { MessageId.Server(it) },
            url = url,
            size = size,
            name = name,
            fileId = fileId,
            mimeType = mimeType
        )
    }
}
