/*
 * Turns a list of ListItem entries into referral-code, drop-down and single-line text-input rows.
 * getItemViewType picks a private integer code from the item's type, or from its id when the type
 * alone does not decide. onCreateViewHolder builds the matching holder, and onBindViewHolder casts
 * it back by the same code to bind it with one of the three listeners given at construction.
 * updateItemsWithDiffUtil feeds in new lists, and each holder with a known code is unbound on
 * detach.
 */
package space.melnotia.app.ui.list.adapters.sign_up_target

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.ListItemsAsyncDiffUtils
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.list.view_holders.drop_down.DropDownViewHolder
import space.melnotia.app.ui.list.view_holders.referral_code.ReferralCodeViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.SingleLineTextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class SignUpTargetAdapter(
    layoutInflater: LayoutInflater,
    private val dropDownViewHolderListener: DropDownViewHolder.DropDownViewHolderListener,
    private val referralCodeViewHolderListener: ReferralCodeViewHolder.ReferralCodeViewHolderListener,
    private val textInputViewHolderListener: TextInputViewHolderListener
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(layoutInflater, ListItemsAsyncDiffUtils()), DiffUtilsUpdater<ListItem> {

    /**
     * These codes belong to this adapter alone; the same numbers stand for other holders in other
     * adapters. -1 lies outside them and marks an unrecognised item.
     */
    private companion object {
        const val TYPE_REFERRAL_CODE = 1
        const val TYPE_SELECT = 2
        const val TYPE_INPUT_TEXT = 3
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {

        return when(viewType) {
            TYPE_REFERRAL_CODE -> {
                ReferralCodeViewHolder(layoutInflater, parent)
            }
            TYPE_SELECT -> {
                DropDownViewHolder(layoutInflater, parent)
            }
            TYPE_INPUT_TEXT -> {
                SingleLineTextInputViewHolder(layoutInflater, parent)
            }
            else -> {
                // Reached for -1, which getItemViewType returns for an item that is neither
                // INLINE_SELECT nor INPUT_TEXT and whose id is not "REFERRAL_CODE".
                throwUnknownViewHolderTypeException()
            }
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: ListItem
    ) {

        // Each cast depends on the holder having been built for this same code. An unknown code
        // falls through without binding.
        when(holder.itemViewType) {
            TYPE_REFERRAL_CODE -> {
                (holder as ReferralCodeViewHolder).bind(item, referralCodeViewHolderListener)
            }
            TYPE_SELECT -> {
                (holder as DropDownViewHolder).bind(item, dropDownViewHolderListener)
            }
            TYPE_INPUT_TEXT -> {
                (holder as SingleLineTextInputViewHolder).bind(item, textInputViewHolderListener)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as ListItem
        return when(item.type) {
            // INLINE_SELECT items are shown with a DropDownViewHolder and INPUT_TEXT items with a
            // SingleLineTextInputViewHolder.
            ListItemTypes.INLINE_SELECT -> {
                TYPE_SELECT
            }
            ListItemTypes.INPUT_TEXT -> {
                TYPE_INPUT_TEXT
            }
            else -> {
                // Example: an item of any other type with id "REFERRAL_CODE" yields 1 and a
                // ReferralCodeViewHolder, while the same type with any other id yields -1.
                getItemViewTypeById(item.id)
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

        // All three holder kinds are unbound when their view detaches; a holder with an unknown
        // code is left alone.
        when(holder.itemViewType) {
            TYPE_REFERRAL_CODE -> {
                (holder as ReferralCodeViewHolder).unbind()
            }
            TYPE_SELECT -> {
                (holder as DropDownViewHolder).unbind()
            }
            TYPE_INPUT_TEXT -> {
                (holder as SingleLineTextInputViewHolder).unbind()
            }
        }
    }

    // Items whose type has no own view holder are matched by their id
    private fun getItemViewTypeById(
        id: String?
    ): Int {

        // A null id matches no branch and gives -1, as does any id other than the exact,
        // case-sensitive string "REFERRAL_CODE".
        return when(id) {
            "REFERRAL_CODE" -> {
                TYPE_REFERRAL_CODE
            }
            else -> {
                -1
            }
        }
    }
}
