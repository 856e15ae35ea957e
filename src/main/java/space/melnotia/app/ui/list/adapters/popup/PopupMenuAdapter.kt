/*
 * Shows a popup menu as a list in which every ListItem becomes the same PopupMenuItemViewHolder,
 * so viewType is ignored when holders are created. Each bind hands the item and the single menu
 * listener to the holder, and new item lists go through submitList, diffed by
 * ListItemsAsyncDiffUtils.
 */
package space.melnotia.app.ui.list.adapters.popup

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.popup_menu.PopupMenuItemViewHolder

class PopupMenuAdapter(
    layoutInflater: LayoutInflater,
    private val popupMenuItemViewHolderListener: PopupMenuItemViewHolder.PopupMenuItemViewHolderListener
): BaseAsyncAdapter<ListItem, PopupMenuItemViewHolder>(
    layoutInflater = layoutInflater,
    diffUtil = ListItemsAsyncDiffUtils()
), DiffUtilsUpdater<ListItem> {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PopupMenuItemViewHolder {
        return PopupMenuItemViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(
        holder: PopupMenuItemViewHolder,
        item: ListItem
    ) {
        // The same listener instance is shared by every row, so it must tell rows apart by the
        // item it receives.
        holder.bind(item, popupMenuItemViewHolderListener)
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }
}
