/*
 * Describes one file attached to a message. Every field is nullable, so any of them, including
 * status, may be absent.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message

import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId

data class UIMessageAttachment(
    val id: Long?,
    val messageId: MessageId?,
    val url: String?,
    val size: Long?,
    val name: String?,
    val fileId: String?,
    val mimeType: String?,
    val fileType: String?,
    val formatSize: String?,
    val status: UIMessageAttachmentStatus?
)
