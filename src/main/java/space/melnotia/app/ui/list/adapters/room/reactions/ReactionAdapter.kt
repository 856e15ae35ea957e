/*
 * Shows a set of reactions in a RecyclerView, mixing reaction buttons with separators.
 * getItemViewType turns each ListItem's type into one of two local view-type codes.
 * onCreateViewHolder builds the holder for that code, and onBindViewHolder binds only reaction
 * holders, giving them the listener passed at construction. New lists arrive through
 * updateItemsWithDiffUtil, which diffs them against the current items before applying them.
 */
package space.melnotia.app.ui.list.adapters.room.reactions

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.room.ReactionDiffUtil
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.room.reactions.ReactionSeparatorViewHolder
import space.melnotia.app.ui.list.view_holders.room.reactions.ReactionViewHolder

class ReactionAdapter(
    layoutInflater: LayoutInflater,
    private val reactionViewHolderListener: ReactionViewHolder.ReactionViewHolderListener,
) : BaseAdapter<ListItem, BaseViewHolder>(layoutInflater),
    DiffUtilsUpdater<ListItem> {
    /**
     * These are the codes seen later as holder.itemViewType; RecyclerView hands back whatever
     * getItemViewType returned, so the cast in onBindViewHolder relies on the two codes staying
     * distinct.
     */
    companion object {
        private const val REACTION: Int = 0
        private const val SEPARATOR: Int = 1
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Example: an EMPTY item yields 1, so a ReactionSeparatorViewHolder is created; any type
        // other than BUTTON or EMPTY yields -1, which onCreateViewHolder sends to its else branch.
        return when (item.type) {
            ListItemTypes.BUTTON -> REACTION
            ListItemTypes.EMPTY -> SEPARATOR
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            REACTION -> ReactionViewHolder(layoutInflater, parent)
            SEPARATOR -> ReactionSeparatorViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        // Separator holders have no branch here, so they are never given item data.
        when (holder.itemViewType) {
            REACTION -> (holder as ReactionViewHolder).bind(item, reactionViewHolderListener)
        }
    }

    override fun updateItemsWithDiffUtil(newItems: List<ListItem>) {
        // calculateDiff compares getItems() with newItems through ReactionDiffUtil on the calling
        // thread, then the result goes with the new list to the two-argument overload.
        val result = DiffUtil.calculateDiff(
            ReactionDiffUtil(
                getItems(),
                newItems
            )
        )
        updateItemsWithDiffUtil(newItems, result)
    }
}
