/*
 * Tells DiffUtil how two ListItem list snapshots line up by position. Two messages match by the id
 * of their MessageItemData message, and other items match by their own id. A matching TEXT item
 * also needs the item right after it to match. Contents match when data is equal, and changed
 * message attachments give the payload true.
 */
package space.melnotia.chat_sdk.ui.ui.list.diff_utils

import androidx.recyclerview.widget.DiffUtil
import space.melnotia.chat_sdk.ui.ui.data.constants.list.ListItemTypes
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.MessageItemData
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessage

/**
 * Дифейтилс утилиты, которые заскоупленны только на [ListItem]
 * В этом лист айтем будем сравнивать его тип, контент, и т.д по минимуму
 *
 */
internal class ListItemDiffUtil(
    private val oldItems: List<ListItem>,
    private val newItems: List<ListItem>,
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // When both items are messages, the message id alone decides and ListItem ids are not
        // compared.
        if (oldItem.type == ListItemTypes.MESSAGE && newItem.type == ListItemTypes.MESSAGE) {
            return areMessageTheSame(oldItem, newItem)
        }
        val isTheSame = oldItem.id == newItem.id

        // Only TEXT items whose ids already match get here; e.g. TEXT at old 3 and new 5 stays the
        // same only if old 4 and new 6 match.
        if (isTheSame && newItem.type == ListItemTypes.TEXT)
            return areTextItemTheSame(
                oldTextItemPosition = oldItemPosition,
                newTextItemPosition = newItemPosition
            )

        return isTheSame
    }

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean = oldItems[oldItemPosition].data == newItems[newItemPosition].data


    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldMessage =
            (oldItems[oldItemPosition].data as? MessageItemData)?.message
        val newMessage =
            (newItems[newItemPosition].data as? MessageItemData)?.message
        return if (oldMessage != null && newMessage != null) {
            // When both positions hold messages, true marks changed attachments; otherwise the
            // base callback's payload is used.
            if (oldMessage.attachments != newMessage.attachments) true else super.getChangePayload(
                oldItemPosition,
                newItemPosition
            )
        } else super.getChangePayload(oldItemPosition, newItemPosition)
    }

    private fun areMessageTheSame(
        oldItem: ListItem,
        newItem: ListItem,
    ): Boolean {
        val oldMessage = (oldItem.data as? MessageItemData)?.message
        val newMessage = (newItem.data as? MessageItemData)?.message

        // Data that is not MessageItemData, or has no message, never matches, so DiffUtil treats
        // the item as removed and inserted.
        return if (oldMessage != null && newMessage != null) {
            oldMessage.id == newMessage.id
        } else {
            false
        }
    }

    // Текстовые элементы сравниваются по следующему за ними элементу
    private fun areTextItemTheSame(
        oldTextItemPosition: Int,
        newTextItemPosition: Int,
    ): Boolean {
        // A TEXT item at the end of either list has no next item, so the index error is caught and
        // gives false.
        return try {
            val oldItem = oldItems[oldTextItemPosition + 1]
            val newItem = newItems[newTextItemPosition + 1]

            // The next item is checked as in areItemsTheSame, but without the TEXT step.
            if (oldItem.type == ListItemTypes.MESSAGE && newItem.type == ListItemTypes.MESSAGE) {
                areMessageTheSame(oldItem, newItem)
            } else {
                oldItem.id == newItem.id
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

}
