/*
 * Contract for pinned messages. It exposes the state, the PinnedMessage list and its count, pins a
 * Message, unpins a PinnedMessage and registers PinnedMessagesListObserver instances.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_list

import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage

interface PinnedMessagesList {
    val state: InitializationState
    val messages: List<PinnedMessage>
    val count: Int
    fun subscribe(observer: PinnedMessagesListObserver)
    fun unsubscribe(observer: PinnedMessagesListObserver)
    fun pin(message: Message)
    fun unpin(message: PinnedMessage)
}
