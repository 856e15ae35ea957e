/*
 * Declares the chat SDK's channel operations. Observers subscribe to channel events. Suspending
 * calls join a channel by external id or by list item, leave a channel and fetch the joined list,
 * each returning a Result that holds either the data or a ChannelsRepoError. Channel settings can
 * be read synchronously.
 */
package space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo

import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsRepoError

internal interface ChannelsRepo {
    fun subscribe(observer: ChannelsEventsObserver)
    fun unsubscribe(observer: ChannelsEventsObserver)
    /**
     * The two join overloads differ only in how the channel to join is identified.
     */
    suspend fun join(externalChannelId: String): Result<ChannelData, ChannelsRepoError>
    suspend fun join(channel: ChannelsListItem): Result<ChannelData, ChannelsRepoError>
    suspend fun leave(channel: ChannelsListItem): Result<Unit, ChannelsRepoError>
    suspend fun fetchJoinedChannels(): Result<List<ChannelsListItem>, ChannelsRepoError>
    /**
     * Null for a channel whose settings are not known.
     */
    fun getChannelSettings(channelId: ChannelId): ChannelSettings?
}
