/*
 * Callbacks for changes to a MessagesList. Every method has an empty default body, so an
 * implementer overrides only the events it needs. Most callbacks pass the affected list, so one
 * observer can serve several lists. Only the interval callback carries no list, and its value may
 * be null.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_list

import space.melnotia.chat_sdk.core_module.data.entities.constants.InitializationState
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId

interface MessagesListObserver {
    fun onMessagesListReloaded(messagesList: MessagesList) {}
    fun onMessagesListStateUpdated(messagesList: MessagesList, state: InitializationState) {}
    fun onMessageUpdated(message: Message, messageList: MessagesList) {}
    fun onMessagesAppended(messages: List<Message>, messageList: MessagesList) {}
    fun onMessagesPrepended(messages: List<Message>, messageList: MessagesList) {}
    fun onAllMessagesDeleted(messageList: MessagesList) {}
    fun onMessagesDeleted(messagesIds: List<MessageId>, messageList: MessagesList) {}
    fun onRemainingIntervalBeforeSendingMessageUpdated(intervalInSeconds: Long?) {}
}
