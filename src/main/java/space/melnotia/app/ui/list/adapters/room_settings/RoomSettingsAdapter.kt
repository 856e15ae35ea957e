/*
 * Lists room settings entries, where TEXT items are shown by RoomWithTypeViewHolder and BUTTON
 * items by SettingsTabViewHolder. getItemViewType maps each ListItem's type to a local code,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder binds it. Only the button
 * holders get the listener. New lists go straight to submitList, with diffing done by
 * BaseAsyncAdapter through ListItemsAsyncDiffUtils.
 */
package space.melnotia.app.ui.list.adapters.room_settings

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.create_room_settings.RoomWithTypeViewHolder
import space.melnotia.app.ui.list.view_holders.create_room_settings.SettingsTabViewHolder

class RoomSettingsAdapter(
    layoutInflater: LayoutInflater,
    private val settingsTabViewHolderListener: SettingsTabViewHolder.SettingsTabViewHolderListener,
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()),
    DiffUtilsUpdater<ListItem> {
    /**
     * These are codes 1 and 2; any other item type gets -1 from getItemViewType.
     */
    companion object {
        private const val TYPE_NAME = 1
        private const val TYPE_BUTTON = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_NAME -> RoomWithTypeViewHolder(layoutInflater, parent)
            TYPE_BUTTON -> SettingsTabViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        // holder.itemViewType is the code from getItemViewType, so each cast matches the holder
        // built for that code.
        when (holder.itemViewType) {
            TYPE_NAME -> (holder as RoomWithTypeViewHolder).bind(item)
            TYPE_BUTTON -> (holder as SettingsTabViewHolder).bind(item, settingsTabViewHolderListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.type) {
            // Example: a TEXT item returns TYPE_NAME (1) and is shown by a RoomWithTypeViewHolder
            // bound without a listener.
            ListItemTypes.TEXT -> TYPE_NAME
            ListItemTypes.BUTTON -> TYPE_BUTTON
            else -> -1
        }
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }
}
