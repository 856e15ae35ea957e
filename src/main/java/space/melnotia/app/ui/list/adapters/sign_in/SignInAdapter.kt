/*
 * Shows the sign-in form as a list of rows: email and password inputs plus text rows with a link.
 * A row's view type comes from the item's type first and its id second. A holder is created for
 * that type, and binding casts it back by the same type and passes it the matching constructor
 * listener. New lists arrive through updateItemsWithDiffUtil, and input holders are unbound when
 * their view leaves the window.
 */
package space.melnotia.app.ui.list.adapters.sign_in

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.TextWithLinkViewHolder
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.PasswordInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.SingleLineTextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class SignInAdapter(
    layoutInflater: LayoutInflater,
    private val textInputViewHolderListener: TextInputViewHolderListener,
    private val textWithLinkViewHolderListener: TextWithLinkViewHolder.TextWithLinkViewHolderListener,
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()), DiffUtilsUpdater<ListItem> {

    /**
     * Create, bind and detach all switch on these codes, so each code must map to the same holder
     * class everywhere or the casts fail.
     */
    private companion object {
        const val TYPE_EMAIL = 1
        const val TYPE_PASSWORD = 2
        const val TYPE_TEXT = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when(viewType) {
        TYPE_EMAIL -> SingleLineTextInputViewHolder(layoutInflater, parent)
        TYPE_PASSWORD -> PasswordInputViewHolder(layoutInflater, parent)
        TYPE_TEXT -> TextWithLinkViewHolder(layoutInflater, parent)
        else -> throwUnknownViewHolderTypeException()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        when(holder.itemViewType) {
            TYPE_EMAIL -> (holder as SingleLineTextInputViewHolder).bind(item, textInputViewHolderListener)
            TYPE_PASSWORD -> (holder as PasswordInputViewHolder).bind(item, textInputViewHolderListener)
            TYPE_TEXT -> (holder as TextWithLinkViewHolder).bind(item, textWithLinkViewHolderListener)
        }
    }

    /**
     * A TEXT item becomes TYPE_TEXT whatever its id, so an item of type TEXT with id "EMAIL" still
     * shows as a text row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as ListItem

        return if(item.type == ListItemTypes.TEXT)
            TYPE_TEXT
        else
            getItemViewTypeById(item.id)
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }

    /**
     * Any other id, including null, yields -1, which onCreateViewHolder sends to
     * throwUnknownViewHolderTypeException.
     */
    private fun getItemViewTypeById(id: String?) = when (id) {
        "EMAIL" -> TYPE_EMAIL
        "PASSWORD" -> TYPE_PASSWORD
        else -> -1
    }

    /**
     * Only the two input holders are unbound; text rows are left untouched.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        when(holder.itemViewType) {
            TYPE_EMAIL -> (holder as SingleLineTextInputViewHolder).unbind()
            TYPE_PASSWORD -> (holder as PasswordInputViewHolder).unbind()
        }
    }

}
