/*
 * Implements the pinned-message repository over REST and keeps each channel's subscribers in step
 * with pin changes. Fetch, pin and unpin pass straight to a request executor built from the REST
 * gateway. As an instant-events observer, it handles each pins-updated event by launching a
 * coroutine in the injected scope. That coroutine refetches the channel's whole list and hands it
 * to that channel's notifier.
 */
package space.melnotia.chat_sdk.core_module.chat_core.messages.pinned_messages_repo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.messages.Message
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinId
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessage
import space.melnotia.chat_sdk.core_module.data.entities.pins.PinnedMessagesRepoError
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsGateway
import space.melnotia.chat_sdk.core_module.instant_events_gateway.InstantEventsObserver
import space.melnotia.chat_sdk.core_module.rest_gateway.RestGateway
import space.melnotia.chat_sdk.core_module.rest_gateway.executors.messages.PinnedMessagesRequestExecutor
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

internal class StockPinnedMessagesRepo(
    private val coroutineScope: CoroutineScope,
    restGateway: RestGateway,
) : PinnedMessagesRepo, InstantEventsObserver {

    private val requestExecutor = PinnedMessagesRequestExecutor(requestExecutor = restGateway.requestExecutor, service = restGateway.pins)
    /**
     * Holds one notifier per channel, created on first subscribe and kept after its observers are
     * removed.
     */
    private var observers = mutableMapOf<ChannelId, OutsideSdkMainThreadObserverNotifier<PinnedMessagesEventsObserver>>()

    override fun subscribe(observer: PinnedMessagesEventsObserver, channelId: ChannelId) {
        // getOrPut makes later subscribers to the same channel join the existing notifier.
        val notifier = observers.getOrPut(channelId) { OutsideSdkMainThreadObserverNotifier() }
        notifier.add(observer)
    }

    override fun unsubscribe(observer: PinnedMessagesEventsObserver, channelId: ChannelId) {
        // Unsubscribing from a channel that was never subscribed does nothing, because of the safe
        // call.
        observers[channelId]?.remove(observer)
    }

    override suspend fun fetchAllMessages(channelId: ChannelId): Result<List<PinnedMessage>, PinnedMessagesRepoError> {
        return requestExecutor.fetchAll(channelId)
    }

    override suspend fun pin(message: Message, channelId: ChannelId): Result<PinnedMessage, PinnedMessagesRepoError> {
        // The server returns only the new pin id, so the PinnedMessage is built locally from that
        // id and the caller's message, with no refetch; a Failure is returned unchanged.
        return when (val result = requestExecutor.pin(messageId = message.id, channelId = channelId)) {
            is Success -> Success(PinnedMessage(id = result.value, message = message))
            is Failure -> result
        }
    }

    override suspend fun unpin(pinId: PinId): Result<Unit, PinnedMessagesRepoError> {
        return requestExecutor.unpin(pinId = pinId)
    }

    private suspend fun onPinsUpdated(channelId: ChannelId) {
        // Private suspending overload that shares its name with the event callback below and does
        // the refetch for it.
        when (val result = fetchAllMessages(channelId)) {
            is Success -> {
                // If the channel has no notifier, the fetched list is discarded.
                observers[channelId]?.let { notifier ->
                    notifier.notify { observer ->
                        observer.onMessagesReloaded(pinnedMessages = result.value, channelId = channelId)
                    }
                }
            }
            is Failure -> {
                // A failed refetch is only logged, so observers are not called and keep the last
                // list they received.
                val message = result.error.exception.message
                LDChatSDKLogger.logError(
                    TAG,
                    "Got \"pinsUpdated\" event, but failed to fetch new pins with error: $message",
                )
            }
        }
    }

    override fun onPinsUpdated(
        gateway: InstantEventsGateway,
        channelId: ChannelId,
    ) {
        // The event callback cannot suspend, so the refetch runs in coroutineScope; each event
        // starts its own fetch.
        coroutineScope.launch {
            onPinsUpdated(channelId = channelId)
        }
    }

    private companion object {

        const val TAG = "StockPinnedMessagesRepo"
    }
}
