/*
 * Callbacks for PinnedMessagesList changes, each with an empty default body, so implementers
 * override only what they need. Deletions are reported as list indexes, not message ids.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list

import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage

interface PinnedMessagesListObserver {
	fun onMessagesListReloaded(messagesList: PinnedMessagesList) {}
	fun onMessagesListStateUpdated(messagesList: PinnedMessagesList, state: InitializationState) {}
	fun onMessageAppended(message: PinnedMessage, messageList: PinnedMessagesList) {}
	fun onMessagesDeleted(indexes: List<Int>, messageList: PinnedMessagesList) {}
}
