/*
 * Decodes a message received from the REST gateway and turns it into the domain Message.
 * convertToMessage maps each nested DTO through its own converter, wraps the author id in UserId
 * and builds the identifier with getMessageId.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.dto

import java.util.Date
import kotlinx.serialization.Serializable
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageSendStatus
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.utils.extensions.DateUtils

/**
 * Fields are private, so callers reach the data only through convertToMessage; meta defaults to
 * null so decoding works when it is absent.
 */
@Serializable
internal data class MessageDTO(
    private val id: Int,
    private val randomId: String?,
    private val text: String?,
    private val createdAt: String,
    private val type: MessageTypeDTO,
    private val userId: Int?,
    private val meta: MessageMetaDTO? = null,
    private val attachments: List<MessageAttachmentDTO>?
) {
    /**
     * Messages built here always come from the server, so they are marked SENT and not pinned. An
     * unparsable createdAt falls back to the current time instead of failing.
     */
    fun convertToMessage() = Message(
        id = getMessageId(),
        randomId = randomId,
        text = text,
        created = DateUtils.parseDate(createdAt) ?: Date(),
        authorId = userId?.let(::UserId),
        type = type.convertToMessageType(),
        sendStatus = MessageSendStatus.SENT,
        isPinned = false,
        meta = meta?.convertToMessageMeta(),
        attachments = attachments?.map(MessageAttachmentDTO::convertToMessageAttachment)
    )

    /**
     * Keeps the client randomId next to the server id when both exist, e.g. randomId "r1" and id 7
     * give Both("r1", 7), while a null randomId gives Server(7).
     */
    private fun getMessageId() = randomId?.let { MessageId.Both(it, id) } ?: MessageId.Server(id)
}
