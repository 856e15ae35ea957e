/*
 * Per-channel callbacks that StockMessagesRepo sends through OutsideSdkMainThreadObserverNotifier
 * after it changes its cached messages or receives channel settings. The message callbacks carry
 * the ChannelId. onMessageUpdated also carries the index of the replaced element in the cached
 * list.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.messages_repo

import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageId

interface ChannelMessagesEventsObserver {
    fun onMessageUpdated(index: Int, message: Message, channelId: ChannelId)
    fun onAllMessagesDeleted(channelId: ChannelId)
    fun onMessagesDeleted(messageIds: List<MessageId>, channelId: ChannelId)
    fun onMessagesAppended(messages: List<Message>, channelId: ChannelId)
    fun onMessagesReloaded(messages: List<Message>, channelId: ChannelId)
    fun onChannelSettingsUpdated(settings: ChannelSettings)
}
