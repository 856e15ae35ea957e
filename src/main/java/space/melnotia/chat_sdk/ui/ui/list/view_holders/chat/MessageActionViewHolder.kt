/*
 * Binds a MessageAction to a row of the actions sheet. Its type picks a label and an icon, both
 * loaded through ResourcesUtils, and a tap on the row hands the same action back to the listener.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.databinding.ChatMessageActionItemBinding
import space.melnotia.chat_sdk.ui.ui.data.constants.message.MessageActionType
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.message_action.MessageAction
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.utils.ResourcesUtils

/**
 * One row of the message actions sheet: the action's icon and label.
 */
class MessageActionViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.chat_message_action_item) {

    private val binding = ChatMessageActionItemBinding.bind(itemView)

    fun bind(item: ListItem, listener: MessageActionViewHolderListener) {
        // Throws ClassCastException if the item does not carry a MessageAction.
        val messageAction = item.data as MessageAction
        // Each type maps to a pair of label and icon; with no else branch, a new MessageActionType
        // fails to compile until it gets a pair here.
        val (textRes, iconRes) = when (messageAction.messageActionType) {
            MessageActionType.PIN -> R.string.chat_label_pin to R.drawable.chat_ic_pin
            MessageActionType.UNPIN -> R.string.chat_label_unpin to R.drawable.chat_ic_unpin
            MessageActionType.DELETE -> R.string.chat_label_delete_message to R.drawable.chat_ic_delete_message
        }
        binding.messageActionText.text = ResourcesUtils.getString(textRes)
        binding.messageActionImage.setImageDrawable(ResourcesUtils.getDrawable(iconRes))
        // Set again on every bind, replacing the previous listener, so a recycled row reports the
        // action it now shows.
        binding.messageActionView.setOnClickListener {
            listener.onMessageActionClicked(messageAction)
        }
    }

    /**
     * Receives the chosen action, which carries the message id it applies to.
     */
    interface MessageActionViewHolderListener {
        fun onMessageActionClicked(messageAction: MessageAction)
    }
}
