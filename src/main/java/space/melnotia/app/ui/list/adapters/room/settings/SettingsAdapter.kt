/*
 * Renders a settings list where each ListItem becomes a select row, a category button or a
 * divider. getItemViewType maps the item's type to a local code, onCreateViewHolder builds the
 * holder for that code, and onBindViewHolder binds it. Select and category rows receive the
 * listeners given at construction. Both listeners default to null and are passed to bind
 * unchanged, so a caller may build the adapter without them. Updates are diffed synchronously
 * against the current items before being applied.
 */
package space.melnotia.app.ui.list.adapters.room.settings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsDiffUtils
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.room.DividerViewHolder
import space.melnotia.app.ui.list.view_holders.room.settings.CategorySettingViewHolder
import space.melnotia.app.ui.list.view_holders.room.settings.SelectSettingViewHolder

class SettingsAdapter(
    layoutInflater: LayoutInflater,
    private val selectSettingViewHolderListener: SelectSettingViewHolder.SelectSettingViewHolderListener? = null,
    private val categorySettingViewHolderListener: CategorySettingViewHolder.CategorySettingViewHolderListener? = null
) : BaseAdapter<ListItem, BaseViewHolder>(layoutInflater),
    DiffUtilsUpdater<ListItem> {
    /**
     * The codes start at 1; getItemViewType returns -1 for any item type not mapped here.
     */
    companion object {
        private const val TYPE_SELECT = 1
        private const val TYPE_BUTTON = 2
        private const val TYPE_DIVIDER = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_SELECT -> SelectSettingViewHolder(layoutInflater, parent)
            TYPE_BUTTON -> CategorySettingViewHolder(layoutInflater, parent)
            TYPE_DIVIDER -> DividerViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        // The cast is picked by holder.itemViewType, the code getItemViewType returned when the
        // holder was created, so each branch pairs with the same branch in onCreateViewHolder.
        when (holder.itemViewType) {
            TYPE_SELECT -> (holder as SelectSettingViewHolder).bind(item, selectSettingViewHolderListener)
            TYPE_BUTTON -> (holder as CategorySettingViewHolder).bind(item, categorySettingViewHolderListener)
            TYPE_DIVIDER -> (holder as DividerViewHolder).bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Example: a DIVIDER item returns 3 and gets a DividerViewHolder, which is bound without a
        // listener.
        return when (item.type) {
            ListItemTypes.SELECT -> TYPE_SELECT
            ListItemTypes.BUTTON -> TYPE_BUTTON
            ListItemTypes.DIVIDER -> TYPE_DIVIDER
            else -> -1
        }
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        // calculateDiff runs its comparison on the calling thread, using ListItemsDiffUtils over
        // getItems() and the new items, before the two-argument overload applies the result.
        val result = DiffUtil.calculateDiff(
            ListItemsDiffUtils(
                getItems(),
                items
            )
        )
        updateItemsWithDiffUtil(items, result)
    }
}
