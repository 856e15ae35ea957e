package space.melnotia.chat_sdk.core_module.data.entities.messages

import java.util.Date
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId

/**
 * Сообщение в чате.
 *
 * @param text Текст сообщения
 * @param created Дата создания сообщения.
 */
data class Message(
    val id: MessageId,
    val randomId: String?,
    val text: String?,
    val created: Date,
    val authorId: UserId?,
    val type: MessageType,
    val sendStatus: MessageSendStatus,
    val isPinned: Boolean,
    val meta: MessageMeta?,
    val attachments: List<MessageAttachment>?,
)
