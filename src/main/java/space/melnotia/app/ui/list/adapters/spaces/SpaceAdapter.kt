/*
 * Shows a mixed list of ListItem rows (rooms, a no-results message and an empty state). Each
 * item's type becomes a local view-type constant, onCreateViewHolder inflates the holder for that
 * constant, and binding passes in the listener that holder needs. getItemViewType and
 * onCreateViewHolder must share the same three constants, because RecyclerView hands the first's
 * result to the second and later exposes it as holder.itemViewType. New lists go through
 * updateItemsWithDiffUtil, which diffs them against the current items before passing both to the
 * base adapter.
 */
package space.melnotia.app.ui.list.adapters.spaces

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.SpaceDiffUtils
import space.melnotia.app.ui.list.adapters.base.BaseAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.space.EmptyStateViewHolder
import space.melnotia.app.ui.list.view_holders.space.NoResultsViewHolder
import space.melnotia.app.ui.list.view_holders.space.RoomViewHolder

class SpaceAdapter(
    layoutInflater: LayoutInflater,
    private val roomViewHolderListener: RoomViewHolder.RoomViewHolderListener,
    private val emptyStateViewHolderListener: EmptyStateViewHolder.EmptyStateViewHolderListener,
) : BaseAdapter<ListItem, BaseViewHolder>(layoutInflater), DiffUtilsUpdater<ListItem> {
    private companion object {
        @Deprecated("Remove it")
        const val TYPE_ROOM = 0
        @Deprecated("Remove it")
        const val TYPE_NO_RESULTS = 1
        @Deprecated("Remove it")
        const val TYPE_EMPTY_STATE = 2
    }

    /**
     * Any item type other than ROOM, TEXT and EMPTY maps to -1. No constant matches -1, so
     * onCreateViewHolder falls to its else branch for such an item.
     */
    override fun getItemViewType(position: Int): Int {
        return when ((getItem(position) as ListItem).type) {
            ListItemTypes.ROOM -> TYPE_ROOM
            ListItemTypes.TEXT -> TYPE_NO_RESULTS
            ListItemTypes.EMPTY -> TYPE_EMPTY_STATE
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_ROOM -> RoomViewHolder(layoutInflater, parent)
            TYPE_NO_RESULTS -> NoResultsViewHolder(layoutInflater, parent)
            TYPE_EMPTY_STATE -> EmptyStateViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    /**
     * Branches on the holder's stored view type rather than on the item. TYPE_NO_RESULTS gets no
     * bind call, so that holder shows only what it has after construction.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        val viewHolderType = holder.itemViewType

        if (viewHolderType == TYPE_ROOM) {
            (holder as RoomViewHolder).bind(item, roomViewHolderListener)
        } else if (viewHolderType == TYPE_EMPTY_STATE) {
            (holder as EmptyStateViewHolder).bind(item, emptyStateViewHolderListener)
        }
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        val callback: SpaceDiffUtils = SpaceDiffUtils(getItems(), items)
        // The diff is computed on the calling thread, comparing the items held now with the new
        // list, before the overload applies both.
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(callback)

        updateItemsWithDiffUtil(items, diffResult)
    }
}
