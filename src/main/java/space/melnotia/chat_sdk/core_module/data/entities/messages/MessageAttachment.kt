/*
 * Describes a message's file attachment; every field is nullable, so any may be absent.
 */
package space.melnotia.chat_sdk.core_module.data.entities.messages

data class MessageAttachment(
    val id: Long?,
    val messageId: MessageId?,
    val url: String?,
    val size: Long?,
    val name: String?,
    val fileId: String?,
    val mimeType: String?,
)
