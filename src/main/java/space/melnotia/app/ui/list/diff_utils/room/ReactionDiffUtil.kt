/*
 * DiffUtil callback for two snapshots of reaction rows. Rows match by id and type, and content is
 * compared by data alone, so settings are ignored and no change payload is given.
 */
package space.melnotia.app.ui.list.diff_utils.room

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem

class ReactionDiffUtil(
    private val oldItems: List<ListItem>,
    private val newItems: List<ListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return (oldItem.id == newItem.id) && (oldItem.type == newItem.type)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // DiffUtil asks this only for rows it has already matched by type, so two EMPTY rows
        // always count as unchanged, whatever their data.
        if (oldItem.type == ListItemTypes.EMPTY) {
            return true
        }
        return oldItem.data == newItem.data
    }
}
