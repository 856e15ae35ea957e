/*
 * Adapter for the create-room form. getItemViewType maps each ListItem's type to one of five local
 * view-type ids, onCreateViewHolder builds the matching holder, and onBindViewHolder casts the
 * holder back and binds it with the listener it needs. New item lists arrive through
 * DiffUtilsUpdater and go to the base class's async differ.
 */
package space.melnotia.app.ui.list.adapters.create_room

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.HeaderViewHolder
import space.melnotia.app.ui.list.view_holders.InfoBlockViewHolder
import space.melnotia.app.ui.list.view_holders.RadioButtonViewHolder
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.room.DividerViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.RequiredSingleLineTextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class CreateRoomAdapter(
    layoutInflater: LayoutInflater,
    private val textInputViewHolderListener: TextInputViewHolderListener,
    private val radioButtonViewHolderListener: RadioButtonViewHolder.RadioButtonViewHolderListener
) :
    BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()),
    DiffUtilsUpdater<ListItem> {

    /**
     * These are local view-type ids. onCreateViewHolder, onBindViewHolder and
     * onViewDetachedFromWindow must all use the same ids for the casts to hold.
     */
    private companion object {
        const val TYPE_NAME = 1
        const val TYPE_HEADER = 2
        const val TYPE_RADIO_BUTTON = 3
        const val TYPE_DESCRIPTION = 4
        const val TYPE_DIVIDER = 5
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Only text-input holders are unbound when they leave the window. Holders of the other
        // types keep their state until they are bound again.
        when (holder.itemViewType) {
            TYPE_NAME -> (holder as RequiredSingleLineTextInputViewHolder).unbind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_NAME -> RequiredSingleLineTextInputViewHolder(layoutInflater, parent)
            TYPE_HEADER -> HeaderViewHolder(layoutInflater, parent)
            TYPE_RADIO_BUTTON -> RadioButtonViewHolder(layoutInflater, parent)
            TYPE_DESCRIPTION -> InfoBlockViewHolder(layoutInflater, parent)
            TYPE_DIVIDER -> DividerViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        // Each cast is valid only because onCreateViewHolder made this holder class for the same
        // id. A view type with no branch here is left unbound.
        when (holder.itemViewType) {
            TYPE_NAME -> (holder as RequiredSingleLineTextInputViewHolder).bind(
                item,
                textInputViewHolderListener
            )
            TYPE_HEADER -> (holder as HeaderViewHolder).bind(item)
            TYPE_RADIO_BUTTON -> (holder as RadioButtonViewHolder).bind(
                item,
                radioButtonViewHolderListener
            )
            TYPE_DESCRIPTION -> (holder as InfoBlockViewHolder).bind(item)
            TYPE_DIVIDER -> (holder as DividerViewHolder).bind(item)
        }
    }

    /**
     * For example, an item whose type is ListItemTypes.HEADER returns 2, so a HeaderViewHolder is
     * created and bound for it.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item.type) {
            ListItemTypes.INPUT_TEXT -> TYPE_NAME
            ListItemTypes.HEADER -> TYPE_HEADER
            ListItemTypes.RADIO_BUTTON -> TYPE_RADIO_BUTTON
            ListItemTypes.TEXT -> TYPE_DESCRIPTION
            ListItemTypes.DIVIDER -> TYPE_DIVIDER
            else -> NOT_FOUND
        }
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        // The list becomes visible only after the background diff finishes, so getItem called
        // right after this may still return old rows.
        submitList(items as List<ListItem>)
    }
}
