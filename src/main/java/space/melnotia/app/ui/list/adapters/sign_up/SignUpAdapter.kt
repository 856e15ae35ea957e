/*
 * Shows the sign-up form as a list of rows: phone, email and password inputs plus an
 * email-subscription checkbox. getItemViewType turns each item into a view type, checking its type
 * first and its id second. onCreateViewHolder builds the holder for that code, and
 * onBindViewHolder casts the holder back by the same code and passes it the listener for that kind
 * of row. Lists are submitted through updateItemsWithDiffUtil, and input holders are unbound when
 * their view is detached.
 */
package space.melnotia.app.ui.list.adapters.sign_up

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.CheckboxViewHolder
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.PasswordInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.PhoneInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.SingleLineTextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class SignUpAdapter(
    layoutInflater: LayoutInflater,
    private val phoneInputViewHolderListener: PhoneInputViewHolder.PhoneInputViewHolderListener,
    private val textInputViewHolderListener: TextInputViewHolderListener,
    private val checkboxViewHolderListener: CheckboxViewHolder.CheckboxViewHolderListener,
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()), DiffUtilsUpdater<ListItem> {

    /**
     * These codes are private to this adapter, and the same number can mean a different row in
     * SignInAdapter: 1 is phone here but email there. Each code must map to the same holder class
     * in create, bind and detach.
     */
    private companion object {
        const val TYPE_PHONE_NUMBER = 1
        const val TYPE_EMAIL = 2
        const val TYPE_PASSWORD = 3
        const val TYPE_EMAIL_SUBSCRIPTION = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when(viewType) {
        TYPE_PHONE_NUMBER -> PhoneInputViewHolder(layoutInflater, parent)
        TYPE_EMAIL -> SingleLineTextInputViewHolder(layoutInflater, parent)
        TYPE_PASSWORD -> PasswordInputViewHolder(layoutInflater, parent)
        TYPE_EMAIL_SUBSCRIPTION -> CheckboxViewHolder(layoutInflater, parent)
        else -> throwUnknownViewHolderTypeException()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        when(holder.itemViewType) {
            TYPE_PHONE_NUMBER -> (holder as PhoneInputViewHolder).bind(item, phoneInputViewHolderListener)
            TYPE_EMAIL -> (holder as SingleLineTextInputViewHolder).bind(item, textInputViewHolderListener)
            TYPE_PASSWORD -> (holder as PasswordInputViewHolder).bind(item, textInputViewHolderListener)
            TYPE_EMAIL_SUBSCRIPTION -> (holder as CheckboxViewHolder).bind(item, checkboxViewHolderListener)
        }
    }

    /**
     * The item's type is checked before its id, so any CHECKBOX item becomes the subscription row,
     * even one whose id is "EMAIL".
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as ListItem

        return when(item.type) {
            ListItemTypes.CHECKBOX -> TYPE_EMAIL_SUBSCRIPTION
            else -> getItemViewTypeById(item.id)
        }
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }

    /**
     * Any id outside these three, including null, yields -1, which onCreateViewHolder passes to
     * throwUnknownViewHolderTypeException.
     */
    private fun getItemViewTypeById(id: String?) = when (id) {
        "PHONE_NUMBER" -> TYPE_PHONE_NUMBER
        "EMAIL" -> TYPE_EMAIL
        "PASSWORD" -> TYPE_PASSWORD
        else -> -1
    }

    /**
     * The checkbox holder has no unbind step here; only the three input holders are released.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        when(holder.itemViewType) {
            TYPE_PHONE_NUMBER -> (holder as PhoneInputViewHolder).unbind()
            TYPE_EMAIL -> (holder as SingleLineTextInputViewHolder).unbind()
            TYPE_PASSWORD -> (holder as PasswordInputViewHolder).unbind()
        }
    }
}
