/*
 * Defines the pinned-message operations: observers register per channel, and the suspending fetch,
 * pin and unpin calls return a Result carrying either the value or a PinnedMessagesRepoError.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinId
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessagesRepoError

interface PinnedMessagesRepo {

    /**
     * Subscriptions are keyed by channel, so watching two channels needs two calls with the same
     * observer.
     */
    fun subscribe(observer: PinnedMessagesEventsObserver, channelId: ChannelId)

    fun unsubscribe(observer: PinnedMessagesEventsObserver, channelId: ChannelId)

    suspend fun fetchAllMessages(channelId: ChannelId): Result<List<PinnedMessage>, PinnedMessagesRepoError>

    suspend fun pin(message: Message, channelId: ChannelId): Result<PinnedMessage, PinnedMessagesRepoError>

    /**
     * Takes only the pin id and no channel, because a pin id alone identifies what to remove.
     */
    suspend fun unpin(pinId: PinId): Result<Unit, PinnedMessagesRepoError>
}
