/*
 * Shows the password recovery screen as a list with two kinds of row. Items of type TEXT become
 * plain text rows, and the item with id "EMAIL" becomes a single-line input wired to the shared
 * text input listener. getItemViewType picks the kind, onCreateViewHolder builds the matching
 * holder and onBindViewHolder casts back to it, so all three must use the same constants. New
 * lists arrive through updateItemsWithDiffUtil and are diffed with ListItemsAsyncDiffUtils.
 */
package space.melnotia.app.ui.list.adapters.password_recovery

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.TextViewHolder
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.SingleLineTextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class PasswordRecoveryAdapter(
    layoutInflater: LayoutInflater,
    private val textInputViewHolderListener: TextInputViewHolderListener
): BaseAsyncAdapter<ListItem, BaseViewHolder>(
    layoutInflater = layoutInflater,
    diffUtil = ListItemsAsyncDiffUtils()
), DiffUtilsUpdater<ListItem> {

    /**
     * These are the local view type codes; the -1 returned by getItemViewTypeById matches neither
     * of them.
     */
    private companion object {
        const val TYPE_EMAIL = 1
        const val TYPE_TEXT = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when(viewType) {
            TYPE_EMAIL -> SingleLineTextInputViewHolder(layoutInflater, parent)
            TYPE_TEXT -> TextViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        when(holder.itemViewType) {
            // The cast holds only because getItemViewType and onCreateViewHolder gave this holder
            // the same code; any other code binds nothing.
            TYPE_EMAIL -> (holder as SingleLineTextInputViewHolder)
                .bind(item, textInputViewHolderListener)
            TYPE_TEXT -> (holder as TextViewHolder).bind(item)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The type is checked before the id, so a TEXT item becomes a text row whatever its id.
        return when(item.type) {
            ListItemTypes.TEXT -> TYPE_TEXT
            else -> getItemViewTypeById(item.id)
        }
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Only email input rows are unbound when they leave the window; text rows get no cleanup
        // here.
        when(holder.itemViewType) {
            TYPE_EMAIL -> (holder as SingleLineTextInputViewHolder).unbind()
        }
    }

    /**
     * For example, a non-TEXT item with id "EMAIL" gives 1, while a null or any other id gives -1,
     * which onCreateViewHolder passes to throwUnknownViewHolderTypeException.
     */
    private fun getItemViewTypeById(itemId: String?): Int {
        return when(itemId) {
            "EMAIL" -> TYPE_EMAIL
            else -> -1
        }
    }
}
