/*
 * Shows one selectable poll option as a check box and reports clicks by option id. Each bind
 * writes the title and selected state, then replaces the click listener.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.poll

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.chat_sdk.core_module.data.entities.polls.VoteOptionId
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.databinding.ChatPollOptionItemBinding
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.poll.OptionData
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder

internal class OptionViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.chat_poll_option_item) {

    private val binding = ChatPollOptionItemBinding.bind(itemView)

    fun bind(item: ListItem, listener: OptionViewHolderListener) {
        val data = item.data as OptionData
        showOption(data)
        setupListener(data, listener)
    }

    private fun showOption(option: OptionData) {
        binding.optionCheckBox.text = option.option.title
        // The selected state is shown through the activated flag, not the checked flag, so the
        // look follows the bound data.
        binding.optionCheckBox.isActivated = option.isSelected
    }

    private fun setupListener(optionData: OptionData, listener: OptionViewHolderListener) {
        // Setting a new click listener on each bind replaces the old one, so a recycled holder
        // reports the id of the option it shows now.
        binding.optionCheckBox.setOnClickListener {
            listener.onOptionClicked(optionData.option.id)
        }
    }

    /**
     * Implemented by the list owner, which receives the clicked option's id.
     */
    interface OptionViewHolderListener {
        fun onOptionClicked(optionId: VoteOptionId)
    }
}
