/*
 * Item callback for ListItem rows: a row keeps its identity when type and id match, and counts as
 * unchanged only if its data and settings are also equal.
 */
package space.melnotia.app.ui.list.diff_utils

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.entities.list_item.ListItem

class ListItemsAsyncDiffUtils : DiffUtil.ItemCallback<ListItem>() {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.type == newItem.type && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem.data == newItem.data &&
                oldItem.settings == newItem.settings
    }

    /**
     * DiffUtil asks for this only on matched rows whose content changed; a non-null payload lets
     * the adapter rebind the existing holder instead of replacing it.
     */
    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? {
        return true
    }
}
