/*
 * Renders a poll as rows for a header, options, an open-ended answer and results. Each item's
 * ListItemTypes value maps to a private view-type code, and that code decides which holder class
 * is created. Binding reads the code back from the holder to cast and bind it. Option rows and the
 * answer row each get their own listener from the constructor, while header and result rows are
 * bound with the item alone.
 */
package space.melnotia.chat_sdk.ui.ui.list.adapters.poll

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.chat_sdk.ui.ui.data.constants.list.ListItemTypes
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.list.adapters.base.BaseAdapter
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.OpenEndedAnswerViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.OpenEndedAnswerViewHolder.OpenEndedAnswerViewHolderListener
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.OptionViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.OptionViewHolder.OptionViewHolderListener
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.PollHeaderViewHolder
import space.melnotia.chat_sdk.ui.ui.list.view_holders.poll.PollResultViewHolder

internal class PollAdapter(
        layoutInflater: LayoutInflater,
        private val optionViewHolderListener: OptionViewHolderListener,
        private val openEndedAnswerViewHolderListener: OpenEndedAnswerViewHolderListener
): BaseAdapter<ListItem, BaseViewHolder>(layoutInflater) {
    /**
     * These codes must stay distinct from each other and from the -1 returned for unmapped types.
     */
    private companion object {
        const val TYPE_POLL_HEADER = 0
        const val TYPE_POLL_OPTION = 1
        const val TYPE_OPEN_ENDED_ANSWER = 2
        const val TYPE_RESULT = 3
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a PROGRESS_INDICATOR item becomes TYPE_RESULT (3) and is drawn by
        // PollResultViewHolder. An unlisted type gives -1 and reaches
        // throwUnknownViewHolderTypeException.
        return when ((getItem(position) as ListItem).type) {
            ListItemTypes.HEADER -> TYPE_POLL_HEADER
            ListItemTypes.SELECTION -> TYPE_POLL_OPTION
            ListItemTypes.INPUT_TEXT -> TYPE_OPEN_ENDED_ANSWER
            ListItemTypes.PROGRESS_INDICATOR -> TYPE_RESULT
            else -> -1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_POLL_HEADER -> PollHeaderViewHolder(layoutInflater, parent)
            TYPE_POLL_OPTION -> OptionViewHolder(layoutInflater, parent)
            TYPE_OPEN_ENDED_ANSWER -> OpenEndedAnswerViewHolder(layoutInflater, parent)
            TYPE_RESULT -> PollResultViewHolder(layoutInflater, parent)
            else -> throwUnknownViewHolderTypeException()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ListItem) {
        // The holder's itemViewType is the code it was created for, so each cast matches the class
        // built in onCreateViewHolder.
        when(holder.itemViewType) {
            TYPE_POLL_HEADER -> (holder as PollHeaderViewHolder).bind(item)
            TYPE_POLL_OPTION -> (holder as OptionViewHolder).bind(item, optionViewHolderListener)
            TYPE_OPEN_ENDED_ANSWER -> (holder as OpenEndedAnswerViewHolder).bind(
                item,
                openEndedAnswerViewHolderListener
            )
            TYPE_RESULT -> (holder as PollResultViewHolder).bind(item)
        }
    }
}
