/*
 * Connects a realtime event client to the app's observers and reports its connection state and
 * incoming events to them. The gateway builds a CentrifugeApiClient with itself as delegate,
 * updates status from the delegate callbacks, and passes connection changes and parsed events
 * through an ObserverNotifier. At construction it registers three event subscriptions;
 * CentrifugeResponseHandler turns each JSON payload into a typed value for observers, or into a
 * gateway failure. connect() moves from NOT_CONNECTED to CONNECTING and either uses the given
 * token or fetches one from the authenticator. disconnect() clears the connect intent, which a
 * pending fetch checks once it completes.
 */
package space.melnotia.app.data.network.instant_events_gateway

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import space.melnotia.app.auth.Authenticator
import space.melnotia.app.common.Result
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthenticatorError
import space.melnotia.app.data.entities.constants.instant_events_gateway.InstantEventsGatewayStatus
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomApprove
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomRefuse
import space.melnotia.app.data.network.instant_events_gateway.api_client.ApiClient
import space.melnotia.app.data.network.instant_events_gateway.api_client.ApiClientDelegate
import space.melnotia.app.data.network.instant_events_gateway.api_client.centrifuge.CentrifugeApiClient
import space.melnotia.app.data.network.instant_events_gateway.data.converters.CentrifugeResponseHandler
import space.melnotia.app.data.network.instant_events_gateway.events.ApiEvent
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.logError
import space.melnotia.utils.observers.ObserverNotifier

class CentrifugeInstantEventsGateway(
    coroutineScope: CoroutineScope,
    endpoint: String,
    private val authenticator: Authenticator
) : InstantEventsGateway, ApiClientDelegate {

    /**
     * Records whether the caller wants a connection: connect() sets it to true and disconnect()
     * sets it to false. fetchTokenAndConnect reads it both before and after the suspending fetch.
     */
    private var shouldBeConnected = false

    /**
     * The client holds this gateway as its delegate, so its connect and disconnect callbacks
     * arrive at onApiClientConnected and onApiClientDisconnected below.
     */
    private val apiClient: ApiClient = CentrifugeApiClient(
        coroutineScope = coroutineScope,
        authenticator = authenticator,
        centrifugeEndpointUrl = endpoint,
        delegate = this,
    )

    //region InstantEventsGateway impl
    private val observers = ObserverNotifier<InstantEventsObserver>(coroutineScope)

    /**
     * Only connect() moves status out of NOT_CONNECTED. Status becomes CONNECTED only in the
     * client callback, and returns to NOT_CONNECTED from the disconnect callback or from a token
     * fetch error.
     */
    override var status = InstantEventsGatewayStatus.NOT_CONNECTED
        private set

    override fun subscribe(observer: InstantEventsObserver) {
        observers.add(observer)
    }

    override fun unsubscribe(observer: InstantEventsObserver) {
        observers.remove(observer)
    }

    // ApiClientDelegate
    override fun onApiClientConnected(apiClient: ApiClient) {
        status = InstantEventsGatewayStatus.CONNECTED
        observers.notify { it.onGatewayConnected(this) }
    }

    override fun onApiClientDisconnected(apiClient: ApiClient) {
        status = InstantEventsGatewayStatus.NOT_CONNECTED
        observers.notify { it.onGatewayDisconnected(this) }
    }

    override suspend fun connect(authToken: AuthToken?) {
        // Makes repeated calls harmless: while CONNECTING or CONNECTED a call only logs and
        // returns, so no second token fetch or client connect starts.
        if (status != InstantEventsGatewayStatus.NOT_CONNECTED) {
            LDLogger.logDebug(TAG, "$this skipping \"connect\": already in status $status")
            return
        }

        // Set before any suspension, so a disconnect() that runs during the token fetch can still
        // clear it.
        shouldBeConnected = true
        status = InstantEventsGatewayStatus.CONNECTING

        if (authToken != null) {
            apiClient.connect(authToken)
            return
        }
        fetchTokenAndConnect()
    }

    override suspend fun disconnect() {
        shouldBeConnected = false
        // In CONNECTING or CONNECTED the client is asked to disconnect, and status is left
        // unchanged here until the client callback updates it.
        when (status) {
            InstantEventsGatewayStatus.NOT_CONNECTED -> {
                // simply notify as disconnected because no connection was established yet
                observers.notify { it.onGatewayDisconnected(this) }
            }
            else -> apiClient.disconnect()
        }
    }
    //endregion

    init {
        // Subscriptions are registered once per gateway, when it is constructed, and do not depend
        // on calls to connect or disconnect.
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        subscribeToRoomUpdatedEvent { room ->
            observers.notify { it.onRoomUpdatedEventReceived(room) }
        }

        subscribeToWaitingRoomJoinEvent { waitingRoomApprove ->
            observers.notify { it.onWaitingRoomJoinEventReceived(waitingRoomApprove) }
        }

        subscribeToWaitingRoomExitEvent { waitingRoomRefuse ->
            observers.notify { it.onWaitingRoomExitEventReceived(waitingRoomRefuse) }
        }
    }

    private fun subscribeToRoomUpdatedEvent(actionAfterEvent: (Room) -> Unit) {
        subscribeToEvent(
            event = ApiEvent.RoomUpdatedEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleRoomUpdatedEvent
        )
    }

    private fun subscribeToWaitingRoomJoinEvent(actionAfterEvent: (WaitingRoomApprove) -> Unit) {
        subscribeToEvent(
            event = ApiEvent.WaitingRoomJoinEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleWaitingRoomJoinEvent
        )
    }

    private fun subscribeToWaitingRoomExitEvent(actionAfterEvent: (WaitingRoomRefuse) -> Unit) {
        subscribeToEvent(
            event = ApiEvent.WaitingRoomExitEvent,
            actionAfterEvent = actionAfterEvent,
            responseHandler = CentrifugeResponseHandler::handleWaitingRoomExitEvent
        )
    }

    /**
     * For example, a RoomUpdatedEvent payload becomes a Room for observers. A conversion error
     * leaves status unchanged; observers get onGatewayFailed with that error, and the raw response
     * is logged.
     */
    private fun <T> subscribeToEvent(
        event: ApiEvent,
        actionAfterEvent: (T) -> Unit,
        responseHandler: (JSONObject) -> Result<T, InstantEventsGatewayError>
    ) {
        apiClient.subscribeToEvent(event) { response: JSONObject ->
            val result: Result<T, InstantEventsGatewayError> = responseHandler(response)
            result.handle(
                onSuccess = { actionAfterEvent(it) },
                onError = { error ->
                    LDLogger.logError(
                        TAG,
                        "Centrifuge got ${event.eventName} with response: $response, but failed with error"
                    )
                    observers.notify { it.onGatewayFailed(this, error) }
                }
            )
        }
    }

    private suspend fun fetchTokenAndConnect() {
        // Returns without fetching if disconnect() already ran before this point.
        if (!shouldBeConnected) {
            return
        }
        val result: Result<AuthToken, AuthenticatorError> = authenticator.fetchToken()
        // On a fetch error, status goes back to NOT_CONNECTED so a later connect() passes the
        // guard again. Observers get ConnectionFailed; the authenticator's own error is only
        // logged.
        result.handle(
            onSuccess = {
                // After a disconnect() during the fetch nothing was connected, so no client
                // callback comes; the gateway reports itself disconnected.
                if (shouldBeConnected) apiClient.connect(it) else onApiClientDisconnected(apiClient)
            },
            onError = {
                LDLogger.logError(TAG, "$this failed to fetch token from authenticator with error: $it")
                status = InstantEventsGatewayStatus.NOT_CONNECTED
                observers.notify { it.onGatewayFailed(this, InstantEventsGatewayError.ConnectionFailed) }
            }
        )
    }

    private companion object {
        /**
         * Tag used for every log message written by this gateway.
         */
        const val TAG = "CentrifugeInstantEventsGateway"
    }
}
