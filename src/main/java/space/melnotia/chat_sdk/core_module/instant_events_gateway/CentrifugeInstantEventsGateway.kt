/*
 * Connects chat SDK observers to a realtime API client and keeps the gateway's connection status.
 * A connection starts with the authenticator's cached token, or with a freshly fetched one when
 * none is cached. At construction one callback per server event type is registered with the
 * client. Each callback decodes the raw JSON with a response handler, then either passes the typed
 * value to observers or reports a gateway failure. The shouldBeConnected flag is set by connect
 * and disconnect and checked by the token-fetch path, so a disconnect issued during a fetch stops
 * the pending connect.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import space.melnotia.chat_sdk.core_module.chat_core.auth.Authenticator
import space.melnotia.chat_sdk.core_module.common.Failure
import space.melnotia.chat_sdk.core_module.common.Result
import space.melnotia.chat_sdk.core_module.common.Success
import space.melnotia.chat_sdk.core_module.data.entities.channels.ChannelId
import space.melnotia.chat_sdk.core_module.data.entities.channels.UpdatedChannelSettings
import space.melnotia.chat_sdk.core_module.data.entities.constants.instant_events_gateway.InstantEventsGatewayStatus
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageIdsInChannel
import space.melnotia.chat_sdk.core_module.data.entities.messages.MessageInChannel
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollData
import space.melnotia.chat_sdk.core_module.data.entities.polls.PollVotingResult
import space.melnotia.chat_sdk.core_module.data.entities.users.User
import space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.ApiClient
import space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.ApiClientDelegate
import space.melnotia.chat_sdk.core_module.instant_events_gateway.api_client.centrifuge.CentrifugeApiClient
import space.melnotia.chat_sdk.core_module.instant_events_gateway.data.converters.CentrifugeResponseHandler
import space.melnotia.chat_sdk.core_module.instant_events_gateway.events.ApiEvent
import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logDebug
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.observers.OutsideSdkMainThreadObserverNotifier

/**
 * The class is both the public gateway and the delegate of the client it builds, so the client's
 * connect and disconnect callbacks land in this class.
 */
internal class CentrifugeInstantEventsGateway(
    coroutineScope: CoroutineScope,
    endpoint: String,
    private val authenticator: Authenticator,
) : InstantEventsGateway, ApiClientDelegate {

    private companion object {
        const val TAG = "CentrifugeInstantEventsGateway"
    }

    /**
     * Holds the caller's intent rather than the actual state: true after connect and false after
     * disconnect. It is read both before and after the suspending token fetch.
     */
    private var shouldBeConnected = false

    private val observers = OutsideSdkMainThreadObserverNotifier<InstantEventsObserver>()

    /**
     * Written only inside this class. connect moves it from NOT_CONNECTED to CONNECTING; the
     * delegate callbacks set CONNECTED or NOT_CONNECTED, and a failed token fetch also sets
     * NOT_CONNECTED.
     */
    override var status: InstantEventsGatewayStatus = InstantEventsGatewayStatus.NOT_CONNECTED
        private set

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this must stay
     * above the init block: subscribeToEvents uses apiClient there.
     */
    private val apiClient: ApiClient = CentrifugeApiClient(
        coroutineScope = coroutineScope,
        authenticator = authenticator,
        endpoint = endpoint,
        delegate = this,
    )

    /**
     * Event callbacks are registered once, before any connect, so they stay in place across every
     * later connection of the same client.
     */
    init {
        subscribeToEvents()
    }

    // Observers
    override fun subscribe(observer: InstantEventsObserver) {
        observers.add(observer)
    }

    override fun unsubscribe(observer: InstantEventsObserver) {
        observers.remove(observer)
    }

    // ApiClientDelegate
    override fun onApiClientConnected(apiClient: ApiClient) {
        // The status is updated before observers are notified, so an observer that reads status
        // inside the callback already sees CONNECTED.
        status = InstantEventsGatewayStatus.CONNECTED
        observers.notify { it.onGatewayConnected(this) }
    }

    override fun onApiClientDisconnected(apiClient: ApiClient) {
        status = InstantEventsGatewayStatus.NOT_CONNECTED
        observers.notify { it.onGatewayDisconnected(this) }
    }

    // Connection
    override suspend fun connect() {
        // Only a NOT_CONNECTED gateway proceeds. A second connect while CONNECTING or CONNECTED is
        // logged and ignored, so no second client connection is opened.
        if (status != InstantEventsGatewayStatus.NOT_CONNECTED) {
            LDChatSDKLogger.logDebug(TAG, "$this skipping \"connect\": already in status $status")
            return
        }

        shouldBeConnected = true

        // CONNECTING is set before any suspension, so another connect made during the token fetch
        // stops at the guard above.
        status = InstantEventsGatewayStatus.CONNECTING

        // A non-null cached token is used directly; a null one falls back to fetching a token,
        // which may fail.
        authenticator.currentToken()?.let { token ->
            apiClient.connect(token)
        } ?: run {
            fetchTokenAndConnect()
        }
    }

    override suspend fun disconnect() {
        shouldBeConnected = false

        // In NOT_CONNECTED no client is open to call back, so observers are told directly. In any
        // other status the status is left unchanged here and changes only when the client calls
        // onApiClientDisconnected.
        when (status) {
            InstantEventsGatewayStatus.NOT_CONNECTED -> {
                observers.notify {
                    it.onGatewayDisconnected(this)
                }
            }

            else -> {
                apiClient.disconnect()
            }
        }
    }

    // Events
    private fun subscribeToEvents() {
        // Each block forwards one decoded payload type to exactly one observer method, passing the
        // gateway itself as the first argument.
        subscribeToAllMessagesDeletedEvent { channelId ->
            observers.notify {
                it.onAllChannelMessagesDeleted(this, channelId)
            }
        }

        subscribeToMessageAppendedEvent { messageInChannel ->
            observers.notify {
                it.onMessageAppended(this, messageInChannel)
            }
        }

        subscribeToSomeMessagesDeletedEvent { messageIdsInChannel ->
            observers.notify {
                it.onMessagesDeleted(this, messageIdsInChannel)
            }
        }

        subscribeToPollStartedEvent { pollData ->
            observers.notify {
                it.onPollStarted(this, pollData)
            }
        }

        subscribeToPollVotesUpdatedEvent { pollVotingResult ->
            observers.notify {
                it.onPollVotesUpdated(this, pollVotingResult)
            }
        }

        subscribeToPollStoppedEvent { pollData ->
            observers.notify {
                it.onPollStopped(this, pollData)
            }
        }

        // The pinned event carries only a channel id, and observers receive it as a general pins
        // update for that channel.
        subscribeToMessagePinnedEvent { channelId ->
            observers.notify {
                it.onPinsUpdated(this, channelId)
            }
        }

        subscribeToChannelSettingsUpdatedEvent { updatedChannelSettings ->
            observers.notify {
                // The combined settings payload is split so observers get the channel id and its
                // settings as separate arguments.
                it.onChannelSettingsUpdated(this, updatedChannelSettings.channelId, updatedChannelSettings.settings)
            }
        }

        subscribeToUserUpdatedEvent { user ->
            observers.notify {
                it.onUserUpdated(this, user)
            }
        }
    }

    private fun subscribeToMessageAppendedEvent(
        actionAfterEvent: (MessageInChannel) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.MessageAppendedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleMessageAppendedEvent,
        )
    }

    private fun subscribeToSomeMessagesDeletedEvent(
        actionAfterEvent: (MessageIdsInChannel) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.SomeMessagesDeletedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleSomeMessagesDeletedEvent,
        )
    }

    private fun subscribeToAllMessagesDeletedEvent(
        actionAfterEvent: (ChannelId) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.AllMessagesDeletedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleAllMessagesDeletedEvent,
        )
    }

    private fun subscribeToPollStartedEvent(
        actionAfterEvent: (PollData) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.PollStartedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handlePollStartedEvent,
        )
    }

    private fun subscribeToPollVotesUpdatedEvent(
        actionAfterEvent: (PollVotingResult) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.PollVotesUpdatedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handlePollVotesUpdatedEvent,
        )
    }

    private fun subscribeToPollStoppedEvent(
        actionAfterEvent: (PollData) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.PollStoppedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handlePollStoppedEvent,
        )
    }

    private fun subscribeToMessagePinnedEvent(
        actionAfterEvent: (ChannelId) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.MessagePinnedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleMessagePinnedEvent,
        )
    }

    private fun subscribeToChannelSettingsUpdatedEvent(
        actionAfterEvent: (UpdatedChannelSettings) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.ChannelSettingsUpdatedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleChannelSettingsUpdatedEvent,
        )
    }

    private fun subscribeToUserUpdatedEvent(
        actionAfterEvent: (User) -> Unit,
    ) {
        subscribeToEvent(
            event = ApiEvent.UserUpdatedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleUserUpdatedEvent,
        )
    }

    /**
     * T ties the decoder's output type to the action's input type, so each typed subscribe helper
     * only chooses the event and its CentrifugeResponseHandler function.
     */
    private fun <T> subscribeToEvent(
        event: ApiEvent,
        actionAfterEvent: (T) -> Unit,
        responseHandler: (response: JsonElement) -> Result<T, InstantEventsGatewayError>,
    ) {
        apiClient.subscribeToEvent(
            event = event,
            callback = { response: JsonElement ->
                val result = responseHandler(response)

                when (result) {
                    is Success -> {
                        // The action runs only on a successful decode, so observers never receive
                        // a partial value.
                        actionAfterEvent(result.value)
                    }

                    is Failure -> {
                        // The log records the event name and the raw response but not the error
                        // value; observers receive that error instead. A decode failure does not
                        // change status or touch the connection.
                        LDChatSDKLogger.logError(TAG, "Centrifuge got ${event.eventName} with response: $response, but failed with error")
                        observers.notify {
                            it.onGatewayFailed(this, result.error)
                        }
                    }
                }
            },
        )
    }

    // Tokens
    private suspend fun fetchTokenAndConnect() {
        // Returns at once if disconnect has already cleared the intent.
        if (!shouldBeConnected) return

        // The fetch suspends, and disconnect may run meanwhile, which is why the Success branch
        // checks shouldBeConnected again.
        when (val result = authenticator.fetchToken()) {
            is Success -> {
                // After a disconnect() during the fetch nothing was connected, so no client
                // callback comes; the gateway reports itself disconnected.
                if (shouldBeConnected) apiClient.connect(result.value) else onApiClientDisconnected(apiClient)
            }

            is Failure -> {
                LDChatSDKLogger.logError(TAG, "$this failed to fetch token from authenticator with error: ${result.error}")
                // The status returns to NOT_CONNECTED so a later connect passes the guard.
                // Observers get a generic ConnectionFailed rather than the authenticator's own
                // error, which only reaches the log, and no onGatewayDisconnected is sent on this
                // path.
                status = InstantEventsGatewayStatus.NOT_CONNECTED
                observers.notify {
                    it.onGatewayFailed(this, InstantEventsGatewayError.ConnectionFailed)
                }
            }
        }
    }
}
