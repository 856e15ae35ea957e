/*
 * Builds a room settings form from ListItems: a required single-line text input, text blocks,
 * switches and checkboxes paired with switches. getItemViewType translates each item's type into a
 * local code, onCreateViewHolder creates the holder for it, and onBindViewHolder binds it with the
 * listener that belongs to that kind of row. Text blocks are bound with no listener. Diffing is
 * handled by BaseAsyncAdapter with the ListItemsAsyncDiffUtils supplied at construction, so
 * callers just submit the new list. When a text input's view leaves the window, its holder is
 * unbound.
 */
package space.melnotia.app.ui.list.adapters.room_settings

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.CheckboxWithSwitchViewHolder
import space.melnotia.app.ui.list.view_holders.InfoTextBlockViewHolder
import space.melnotia.app.ui.list.view_holders.SwitchViewHolder
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.RequiredSingleLineTextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class RoomSettingAdapter(
    layoutInflater: LayoutInflater,
    private val textInputViewHolderListener: TextInputViewHolderListener,
    private val switchViewHolderListener: SwitchViewHolder.SwitchViewHolderListener,
    private val checkBoxWithSwitchViewHolderListener: CheckboxWithSwitchViewHolder.CheckBoxWithSwitchViewHolderListener,
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()),
    DiffUtilsUpdater<ListItem> {
    /**
     * These are codes 1 to 4; getItemViewType returns -1 for any other item type, and
     * onCreateViewHolder has no branch for that value.
     */
    companion object {
        private const val TYPE_NAME = 1
        private const val TYPE_TEXT_DESCRIPTION = 2
        private const val TYPE_SWITCH = 3
        private const val TYPE_CHECKBOX_WITH_SWITCH = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_NAME -> RequiredSingleLineTextInputViewHolder(layoutInflater, parent)
            TYPE_TEXT_DESCRIPTION -> InfoTextBlockViewHolder(layoutInflater, parent)
            TYPE_SWITCH -> SwitchViewHolder(layoutInflater, parent)
            TYPE_CHECKBOX_WITH_SWITCH -> CheckboxWithSwitchViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        // Each cast holds because holder.itemViewType is the code getItemViewType gave when this
        // holder was created.
        when (holder.itemViewType) {
            TYPE_NAME -> (holder as RequiredSingleLineTextInputViewHolder).bind(item, textInputViewHolderListener)
            TYPE_TEXT_DESCRIPTION -> (holder as InfoTextBlockViewHolder).bind(item)
            TYPE_SWITCH -> (holder as SwitchViewHolder).bind(item, switchViewHolderListener)
            TYPE_CHECKBOX_WITH_SWITCH -> (holder as CheckboxWithSwitchViewHolder).bind(item, checkBoxWithSwitchViewHolderListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.type) {
            // Example: an INPUT_TEXT item returns 1, so a RequiredSingleLineTextInputViewHolder is
            // created and then bound with textInputViewHolderListener.
            ListItemTypes.INPUT_TEXT -> TYPE_NAME
            ListItemTypes.TEXT -> TYPE_TEXT_DESCRIPTION
            ListItemTypes.SWITCH -> TYPE_SWITCH
            ListItemTypes.CHECKBOX_WITH_SWITCH -> TYPE_CHECKBOX_WITH_SWITCH
            else -> -1
        }
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        // This does no diffing of its own; the list goes to submitList of BaseAsyncAdapter.
        submitList(items)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Only text input holders are unbound on detach; other holder types fall through the when
        // untouched.
        when (holder.itemViewType) {
            TYPE_NAME -> {
                (holder as RequiredSingleLineTextInputViewHolder).unbind()
            }
        }
    }
}
