/*
 * Sealed chat screen states: Initial and Close hold no data, while the two feeds carry message
 * lists.
 */
package space.melnotia.chat_sdk.ui.ui.view_models.chat

import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.message.UIMessage

sealed class ChatScreenState {
    /**
     * Pinned count rides along with the list.
     */
    class MessageFeed(
        val messages: List<UIMessage>,
        val numberOfPinnedMessages: Int
    ) : ChatScreenState()

    object Initial : ChatScreenState()

    class PinnedMessageFeed(val pinnedMessages: List<UIMessage>) : ChatScreenState()

    object Close : ChatScreenState()
}
