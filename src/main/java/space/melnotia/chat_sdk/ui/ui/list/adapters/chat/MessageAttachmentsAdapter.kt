/*
 * Shows message attachments as rows on top of BaseAsyncAdapter, which is given a new
 * ListItemsAsyncDiffUtils for comparing item lists. Each row is a MessageAttachmentViewHolder,
 * bound with its item and the single listener passed in at construction, so every attachment row
 * reports to the same callback.
 */
package space.melnotia.chat_sdk.ui.ui.list.adapters.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.chat_sdk.ui.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageAttachmentViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageAttachmentViewHolder.MessageAttachmentViewHolderListener

class MessageAttachmentsAdapter(
    layoutInflater: LayoutInflater,
    private val messageAttachmentViewHolderListener: MessageAttachmentViewHolderListener
) : BaseAsyncAdapter<ListItem, MessageAttachmentViewHolder>(
    layoutInflater,
    ListItemsAsyncDiffUtils()
) {
    /**
     * viewType is ignored because there is only one row kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageAttachmentViewHolder {
        return MessageAttachmentViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: MessageAttachmentViewHolder, item: ListItem) {
        holder.bind(item, messageAttachmentViewHolderListener)
    }
}
