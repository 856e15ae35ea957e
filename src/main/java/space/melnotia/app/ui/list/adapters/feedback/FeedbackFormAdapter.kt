/*
 * Shows the feedback form as a recycled list, turning each ListItem's type into one of four
 * private view types. getItemViewType picks the view type, onCreateViewHolder builds the holder
 * class for that type, and onBindViewHolder casts it back and binds the item with the listener for
 * that holder kind. New contents arrive through updateItemsWithDiffUtil, which passes them to
 * submitList so that ListItemsAsyncDiffUtils can work out the changes. Text input holders are
 * unbound when their view is detached.
 */
package space.melnotia.app.ui.list.adapters.feedback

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
import space.melnotia.app.ui.list.view_holders.feedback.FeedbackCategoryViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolder
import space.melnotia.app.ui.list.view_holders.text_inputs.TextInputViewHolderListener

class FeedbackFormAdapter(
    layoutInflater: LayoutInflater,
    private val checkboxViewHolderListener: CheckboxViewHolder.CheckboxViewHolderListener,
    private val feedbackCategoryViewHolderListener: FeedbackCategoryViewHolder.FeedbackCategoryViewHolderListener,
    private val textInputViewHolderListener: TextInputViewHolderListener
) : BaseAsyncAdapter<ListItem, BaseViewHolder>(
    layoutInflater,
    ListItemsAsyncDiffUtils()
), DiffUtilsUpdater<ListItem> {

    private companion object {
        const val TYPE_FEEDBACK_CATEGORY = 1
        const val TYPE_HEADER = 2
        const val TYPE_CHECKBOX = 3
        const val TYPE_INPUT_TEXT = 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        TYPE_FEEDBACK_CATEGORY -> FeedbackCategoryViewHolder(layoutInflater, parent)
        TYPE_HEADER -> HeaderViewHolder(layoutInflater, parent)
        TYPE_CHECKBOX -> CheckboxViewHolder(layoutInflater, parent)
        TYPE_INPUT_TEXT -> TextInputViewHolder(layoutInflater, parent)
        else -> throwUnknownViewHolderTypeException()
    }

    /**
     * There is no else branch, so a holder of an unlisted type is left unbound. The casts depend
     * on onCreateViewHolder having built the matching class for each constant.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        when (holder.itemViewType) {
            TYPE_FEEDBACK_CATEGORY -> (holder as FeedbackCategoryViewHolder).bind(item, feedbackCategoryViewHolderListener)
            TYPE_HEADER -> (holder as HeaderViewHolder).bind(item)
            TYPE_CHECKBOX -> (holder as CheckboxViewHolder).bind(item, checkboxViewHolderListener)
            TYPE_INPUT_TEXT -> (holder as TextInputViewHolder).bind(item, textInputViewHolderListener)
        }
    }

    /**
     * BUTTON items are shown as feedback categories. Any other unlisted type gives -1, which
     * onCreateViewHolder rejects through throwUnknownViewHolderTypeException.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position).type) {
        ListItemTypes.BUTTON -> TYPE_FEEDBACK_CATEGORY
        ListItemTypes.HEADER -> TYPE_HEADER
        ListItemTypes.CHECKBOX -> TYPE_CHECKBOX
        ListItemTypes.INPUT_TEXT -> TYPE_INPUT_TEXT
        else -> -1
    }

    override fun updateItemsWithDiffUtil(items: List<ListItem>) {
        submitList(items)
    }

    /**
     * Only text input holders are released on detach. Other holders keep their last binding until
     * they are bound again.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        if (holder.itemViewType == TYPE_INPUT_TEXT) {
            (holder as TextInputViewHolder).unbind()
        }
    }

    /**
     * Uses the same type mapping, so it is true exactly for BUTTON items. The position must be
     * valid in the current list, because getItem reads it.
     */
    fun isFeedbackCategoryItem(position: Int): Boolean {
        return getItemViewType(position) == TYPE_FEEDBACK_CATEGORY
    }
}
