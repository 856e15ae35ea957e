/*
 * Public contract for a message list. It exposes the loaded messages, their count and the
 * initialization state. It pages with loadMore in a LoadDirection, sends text, deletes by
 * MessageId and registers MessagesListObserver instances. The remaining send interval is nullable,
 * so callers must handle null.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.constants.LoadDirection
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId

interface MessagesList {
    val messages: List<Message>
    val count: Int
    val state: InitializationState
    fun subscribe(observer: MessagesListObserver)
    fun unsubscribe(observer: MessagesListObserver)
    fun loadMore(direction: LoadDirection)
    fun send(text: String)
    fun delete(messageId: MessageId)
    fun getRemainingIntervalBeforeSendingMessageInSeconds(): Long?
}
