/*
 * Reads one pinned-message entry from a REST response and maps it to the domain Message through
 * convertToMessage. That method hands the type, meta and attachment conversion to the matching DTO
 * converters.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import java.util.Date
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageSendStatus
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.utils.extensions.DateUtils

@Serializable
internal data class PinnedMessagesListItemDTO(
    val id: Int,
    val text: String?,
    val createdAt: String,
    val type: MessageTypeDTO,
    val userId: Int?,
    val meta: MessageMetaDTO? = null,
    val attachments: List<MessageAttachmentDTO>?,
) {
    /**
     * The id is always wrapped as a server id and the status is always SENT. If
     * DateUtils.parseDate returns null for createdAt, the current time is used. A null userId,
     * meta or attachments stays null.
     */
    fun convertToMessage(): Message = Message(
        MessageId.Server(id),
        null,
        text,
        DateUtils.parseDate(createdAt) ?: Date(),
        userId?.let(::UserId),
        type.convertToMessageType(),
        MessageSendStatus.SENT,
        true,
        meta?.convertToMessageMeta(),
        attachments?.map { it.convertToMessageAttachment() },
    )
}
