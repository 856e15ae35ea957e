/*
 * Shows the header of a poll: the question title and a label for the poll type. The label is
 * picked by mapping the type to a string resource, which is then resolved through the shared
 * resources helper.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.poll

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.data.entities.PollType
import space.melnotia.chat_sdk.ui.databinding.ChatPollHeaderItemBinding
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.PollHeader
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.utils.ResourcesUtils

internal class PollHeaderViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.chat_poll_header_item) {

    private val binding = ChatPollHeaderItemBinding.bind(itemView)

    fun bind(item: ListItem) {
        val data = item.data as PollHeader
        showTitle(data.title)
        showPollType(data.pollType)
    }

    /**
     * A null title is passed straight to the text view.
     */
    private fun showTitle(question: String?) {
        binding.titleText.text = question
    }

    private fun showPollType(pollType: PollType) {
        // The when covers every PollType value, so adding a new type means adding a string here.
        val pollTypeStringRes = when (pollType) {
            PollType.POLL -> R.string.chat_label_poll_type_poll
            PollType.TEST -> R.string.chat_label_poll_type_test
            PollType.OPEN_ENDED_QUESTION -> R.string.chat_label_poll_type_open_ended
        }
        val pollTypeString = ResourcesUtils.getString(pollTypeStringRes)
        binding.pollTypeText.text = pollTypeString
    }
}
