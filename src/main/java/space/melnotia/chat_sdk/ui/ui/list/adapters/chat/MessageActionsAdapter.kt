/*
 * Shows message actions as a list with a single row kind. Every position gets a
 * MessageActionViewHolder, and each bind passes the item plus the one listener given at
 * construction, so taps from all rows reach the same callback object.
 */
package space.melnotia.chat_sdk.ui.ui.list.adapters.chat

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.list.adapters.base.BaseAdapter
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageActionViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.chat.MessageActionViewHolder.MessageActionViewHolderListener

class MessageActionsAdapter(
        layoutInflater: LayoutInflater,
        private val messageActionViewHolderListener: MessageActionViewHolderListener
): BaseAdapter<ListItem, MessageActionViewHolder>(layoutInflater) {
    /**
     * viewType is ignored because only one holder class exists.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageActionViewHolder {
        return MessageActionViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: MessageActionViewHolder, item: ListItem) {
        holder.bind(item, messageActionViewHolderListener)
    }
}
