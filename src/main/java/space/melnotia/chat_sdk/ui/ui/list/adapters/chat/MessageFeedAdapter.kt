/*
 * Renders a chat feed of messages, pinned messages and date rows. Each item's ListItemTypes value
 * becomes a private view-type code, and that code picks the holder class to create. Binding reads
 * the code back from the holder to cast and bind it. Both message kinds share the constructor's
 * listener, while date rows get none.
 */
package space.melnotia.chat_sdk.ui.ui.list.adapters.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.chat_sdk.ui.ui.data.constants.list.ListItemTypes
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.list.adapters.base.BaseAdapter
import space.melnotia.chat_sdk.ui.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.chat_sdk.ui.ui.list.diff_utils.ListItemDiffUtil
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.DateViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageViewHolder.MessageViewHolderListener
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.PinnedMessageViewHolder

internal class MessageFeedAdapter(
        layoutInflater: LayoutInflater,
        private val messageViewHolderListener: MessageViewHolderListener
): BaseAdapter<ListItem, BaseViewHolder>(layoutInflater), DiffUtilsUpdater<ListItem> {
    /**
     * These codes must stay distinct from each other and from the -1 used for unmapped types.
     */
    private companion object {
        const val TYPE_MESSAGE = 0
        const val TYPE_PINNED_MESSAGE = 1
        const val TYPE_DATE = 2
    }

    override fun getItemViewType(position: Int): Int {
        // TEXT items show as date rows. Any other unlisted type yields -1, which reaches
        // throwUnknownViewHolderTypeException in onCreateViewHolder.
        return when ((getItem(position) as ListItem).type) {
            ListItemTypes.MESSAGE -> TYPE_MESSAGE
            ListItemTypes.PINNED_MESSAGE -> TYPE_PINNED_MESSAGE
            ListItemTypes.TEXT -> TYPE_DATE
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_MESSAGE -> MessageViewHolder(layoutInflater, parent)
            TYPE_PINNED_MESSAGE -> PinnedMessageViewHolder(layoutInflater, parent)
            TYPE_DATE -> DateViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        // itemViewType is the code the holder was created with, so each cast matches the class
        // built for it.
        when(holder.itemViewType) {
            TYPE_MESSAGE -> (holder as MessageViewHolder).bind(item, messageViewHolderListener)
            TYPE_PINNED_MESSAGE -> (holder as PinnedMessageViewHolder).bind(item, messageViewHolderListener)
            TYPE_DATE -> (holder as DateViewHolder).bind(item)
        }
    }

    override fun updateItemsWithDiffUtil(newItems: List<ListItem>) {
        // Diffs the current items against newItems on the calling thread, then passes both the new
        // list and the result to the two-argument overload.
        val result = DiffUtil.calculateDiff(ListItemDiffUtil(getItems(), newItems))
        updateItemsWithDiffUtil(newItems, result)
    }
}
