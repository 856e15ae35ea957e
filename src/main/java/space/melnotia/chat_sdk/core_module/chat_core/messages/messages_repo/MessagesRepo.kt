/*
 * Contract for per-channel message storage. Suspend functions fetch a first page or a page
 * relative to a border message, send, and delete. The fetches return Result with
 * MessagesRepoError. subscribe and unsubscribe attach a ChannelMessagesEventsObserver to one
 * ChannelId. getLastMessageSentTimeInMillis may return null for a channel with no recorded send.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessagesRepoError
import space.melnotia.chat_sdk.core_module.data.entities.messages.NewMessageInChannel

interface MessagesRepo {
    suspend fun fetchSomeMessages(channelId: ChannelId): Result<List<Message>, MessagesRepoError>
    suspend fun fetchMessages(channelId: ChannelId, borderMessage: MessageId?): Result<List<Message>, MessagesRepoError>
    suspend fun delete(messageId: MessageId)
    suspend fun send(newMessage: NewMessageInChannel)
    fun subscribe(observer: ChannelMessagesEventsObserver, channelId: ChannelId)
    fun unsubscribe(observer: ChannelMessagesEventsObserver, channelId: ChannelId)
    fun getLastMessageSentTimeInMillis(channelId: ChannelId): Long?
}
