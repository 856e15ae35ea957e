/*
 * Item callback for ListItem lists: items match on equal type and id, contents match on equal data
 * and settings, and every changed item gets the payload true.
 */
package space.melnotia.chat_sdk.ui.ui.list.diff_utils

import androidx.recyclerview.widget.DiffUtil
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem

/**
 * Класс проверки ListItem на новые и старые значения
 */
internal class ListItemsAsyncDiffUtils : DiffUtil.ItemCallback<ListItem>() {

    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) =
        oldItem.type == newItem.type && oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: ListItem,
        newItem: ListItem,
    ) = oldItem.data == newItem.data &&
            oldItem.settings == newItem.settings

    /**
     * Any changed pair gets true, never a null payload.
     */
    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
        return true
    }
}
