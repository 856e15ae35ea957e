/*
 * DiffUtil callback over two fixed ListItem snapshots compared by position. Identity is type plus
 * id, a row is unchanged only when its data and settings are equal, and every content change
 * carries the same non-null payload.
 */
package space.melnotia.app.ui.list.diff_utils

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.entities.list_item.ListItem

class ListItemsDiffUtils(
    private val oldItems: List<ListItem>,
    private val newItems: List<ListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    /**
     * DiffUtil supplies positions within the sizes reported above, so these index lookups stay in
     * range.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return (oldItem.type == newItem.type) && (oldItem.id == newItem.id)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return oldItem.data == newItem.data &&
                oldItem.settings == newItem.settings
    }

    /**
     * DiffUtil calls this only for pairs that match but differ in content; true marks the change
     * as a partial rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        return true
    }
}
