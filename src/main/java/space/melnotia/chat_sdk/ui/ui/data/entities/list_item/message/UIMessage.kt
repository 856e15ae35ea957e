/*
 * Holds one message in UI form: its ids, text, creation time, author, type, send status, pinned
 * and links-removed flags, and attachments. It also derives the author's name and role from the
 * nested author reference.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message

import java.util.Date
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageSendStatus
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageType
import space.melnotia.chat_sdk.core_module.data.entities.users.UserId
import space.melnotia.chat_sdk.core_module.data.entities.users.UserReference

data class UIMessage(
    val id: MessageId,
    val randomId: String?,
    val text: String?,
    val created: Date,
    val authorId: UserId?,
    val author: UserReference?,
    val type: MessageType,
    val sendStatus: MessageSendStatus,
    val isPinned: Boolean,
    val isLinksRemoved: Boolean,
    val attachments: List<UIMessageAttachment>
) {
    /**
     * Evaluated once at construction and null when the author or its user is null; it is outside
     * the primary constructor, so equals, hashCode and copy ignore it.
     */
    val authorName = author?.user?.name
    /**
     * Follows the same null chaining and one-time evaluation as authorName.
     */
    val authorRole = author?.user?.role
}
