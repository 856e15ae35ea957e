/*
 * Turns a list of ListItem entries into header, checkbox and text-input rows. getItemViewType maps
 * each item's ListItemTypes value to a private integer code. onCreateViewHolder builds the holder
 * for that code, and onBindViewHolder casts it back by the same code and binds it with the
 * listener given at construction. New lists arrive through updateItemsWithDiffUtil, and text-input
 * holders are unbound when their view detaches.
 */
package space.melnotia.app.ui.list.adapters.sign_up_additional_target

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.CheckboxViewHolder
import space.melnotia.app.ui.list.view_holders.HeaderViewHolder
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class SignUpAdditionalTargetAdapter(
    layoutInflater: LayoutInflater,
    private val checkboxViewHolderListener: CheckboxViewHolder.CheckboxViewHolderListener,
    private val textInputViewHolderListener: TextInputViewHolderListener
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()), DiffUtilsUpdater<ListItem> {

    /**
     * The three codes must stay distinct and agree across getItemViewType, onCreateViewHolder,
     * onBindViewHolder and onViewDetachedFromWindow. -1 lies outside them and marks an
     * unrecognised item.
     */
    private companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CHECKBOX = 2
        const val TYPE_INPUT_TEXT = 3
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {

        return when(viewType) {
            TYPE_HEADER -> {
                HeaderViewHolder(layoutInflater, parent)
            }
            TYPE_CHECKBOX -> {
                CheckboxViewHolder(layoutInflater, parent)
            }
            TYPE_INPUT_TEXT -> {
                TextInputViewHolder(layoutInflater, parent)
            }
            else -> {
                // Reached when getItemViewType returned -1, that is, for an item whose type is not
                // HEADER, CHECKBOX or INPUT_TEXT.
                throwUnknownViewHolderTypeException()
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: ListItem
    ) {

        // Each cast holds only because the holder was built for this same code. For example, a
        // CHECKBOX item yields 2, gets a CheckboxViewHolder and is bound here with
        // checkboxViewHolderListener. With no else branch, an unknown code binds nothing.
        when(holder.itemViewType) {
            TYPE_HEADER -> {
                (holder as HeaderViewHolder).bind(item)
            }
            TYPE_CHECKBOX -> {
                (holder as CheckboxViewHolder).bind(item, checkboxViewHolderListener)
            }
            TYPE_INPUT_TEXT -> {
                (holder as TextInputViewHolder).bind(item, textInputViewHolderListener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when((getItem(position) as ListItem).type) {
            ListItemTypes.HEADER -> {
                TYPE_HEADER
            }
            ListItemTypes.CHECKBOX -> {
                TYPE_CHECKBOX
            }
            ListItemTypes.INPUT_TEXT -> {
                TYPE_INPUT_TEXT
            }
            else -> {
                -1
            }
        }
    }

    override fun updateItemsWithDiffUtil(
        items: List<ListItem>
    ) {

        submitList(items)
    }

    override fun onViewDetachedFromWindow(
        holder: BaseViewHolder
    ) {

        // Only text-input holders are unbound on detach; header and checkbox holders get no call
        // here.
        if (holder.itemViewType == TYPE_INPUT_TEXT) {
            (holder as TextInputViewHolder).unbind()
        }
    }
}
