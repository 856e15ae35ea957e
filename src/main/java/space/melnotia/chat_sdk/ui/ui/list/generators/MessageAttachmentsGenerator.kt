package space.melnotia.chat_sdk.ui.ui.list.generators

import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessageAttachment

/**
 * One list item per attachment, keyed by the attachment id, in the message's order.
 */
internal class MessageAttachmentsGenerator {

    fun generateMessageAttachmentListItems(attachments: List<UIMessageAttachment>): List<ListItem> {
        // An attachment without an id gives an item with a null id.
        return attachments.map { attachment ->
            ListItem(
                id = attachment.id?.toString(),
                data = attachment
            )
        }
    }
}
