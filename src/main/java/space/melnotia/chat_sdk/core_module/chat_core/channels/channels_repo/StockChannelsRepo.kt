/*
 * Provides channel operations and a per-channel settings cache for the chat SDK. Join, leave and
 * fetch calls go through a ChannelsRequestExecutor. A successful join stores the returned settings
 * and then tells subscribed ChannelsEventsObserver instances. Chat state updates replace the whole
 * cache, and instant settings events overwrite single entries and notify observers.
 * getChannelSettings reads only this cache and never makes a network call.
 */
package space.melnotia.chat_sdk.core_module.chat_core.channels.channels_repo

import java.util.Collections
import space.melnotia.chat_sdk.core_module.chat_core.chat_state.ChatStateObserver
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelData
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsListItem
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelsRepoError
import space.melnotia.chat_sdk.core_module.data.entities.chats.InitialChatData
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGateway
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsObserver
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.channels.ChannelsRequestExecutor
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

internal class StockChannelsRepo(
    restGateway: RestGateway
) : ChannelsRepo, InstantEventsObserver, ChatStateObserver {

    private companion object {
        const val TAG = "StockChannelsRepo"
    }

    /**
     * Built from the gateway's shared executor and its channels endpoint; every REST call in this
     * class goes through it.
     */
    private val requestExecutor = ChannelsRequestExecutor(
        restGateway.requestExecutor,
        restGateway.channels
    )

    private val observers = OutsideSdkMainThreadObserverNotifier<ChannelsEventsObserver>()

    /**
     * Written from joins, chat state updates and instant events, and read through
     * getChannelSettings; the synchronized wrapper makes each single get, put or clear atomic.
     */
    private val channelSettingsById = Collections.synchronizedMap(
        mutableMapOf<ChannelId, ChannelSettings>()
    )

    override fun subscribe(observer: ChannelsEventsObserver) {
        observers.add(observer)
    }

    override fun unsubscribe(observer: ChannelsEventsObserver) {
        observers.remove(observer)
    }

    override suspend fun join(externalChannelId: String): Result<ChannelData, ChannelsRepoError> =
        requestExecutor.joinChannelByExternalId(externalChannelId).also { result ->
            if (result is Success) {
                // The cache is written before observers are notified, so an observer handling
                // joinedChannel can already read these settings through getChannelSettings.
                channelSettingsById[result.value.id] = result.value.settings
                observers.notify { it.joinedChannel(result.value) }
            }
        }

    override suspend fun join(channel: ChannelsListItem): Result<ChannelData, ChannelsRepoError> =
        requestExecutor.joinChannel(channel).also { result ->
            if (result is Success) {
                // Same order as the external-id join: cache first, then notify.
                channelSettingsById[result.value.id] = result.value.settings
                observers.notify { it.joinedChannel(result.value) }
            }
        }

    override suspend fun leave(channel: ChannelsListItem): Result<Unit, ChannelsRepoError> =
        requestExecutor.leave(channel)

    override suspend fun fetchJoinedChannels(): Result<List<ChannelsListItem>, ChannelsRepoError> =
        requestExecutor.fetchJoinedChannels().also { result ->
            if (result is Failure) {
                val exception = result.error.exception
                LDChatSDKLogger.logError(TAG, "Failed to fetch channels with error: $exception")
            }
        }

    /**
     * Returns null for an id that has not come from the latest chat state, a successful join or a
     * settings event.
     */
    override fun getChannelSettings(channelId: ChannelId): ChannelSettings? {
        val channelSettings = channelSettingsById[channelId]
        return channelSettings
    }

    override fun onChatStateUpdated(state: InitialChatData) {
        // Clearing first drops channels missing from the new state. For example, a cache holding A
        // and B with a state that lists B and C ends up holding B and C.
        channelSettingsById.clear()
        for (channel in state.channels) {
            channelSettingsById[channel.id] = channel.settings
        }
    }

    override fun onChannelSettingsUpdated(
        gateway: InstantEventsGateway,
        id: ChannelId,
        settings: ChannelSettings
    ) {
        // Stores the settings even when the id was not cached before, so a later lookup finds
        // them.
        channelSettingsById[id] = settings
        observers.notify { it.channelSettingsUpdated(id, settings) }
    }

}
