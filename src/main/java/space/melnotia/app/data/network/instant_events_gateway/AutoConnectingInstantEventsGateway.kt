/*
 * Wraps a gateway that can only be built once settings exist. Construction launches a coroutine
 * that sets fixed settings and builds a CentrifugeInstantEventsGateway. Observers and the last
 * connect request are kept here and applied to each gateway when it is built. Before a gateway
 * exists, connect only records the token and intent. disconnect drops the gateway, so a later
 * connect builds a new one.
 */
package space.melnotia.app.data.network.instant_events_gateway

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import space.melnotia.app.auth.Authenticator
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.constants.instant_events_gateway.InstantEventsGatewayStatus
import space.melnotia.app.data.entities.instant_events_gateway.settings.Settings
import space.melnotia.utils.observers.ObserverNotifier

class AutoConnectingInstantEventsGateway(
    private val authenticator: Authenticator,
    private val coroutineScope: CoroutineScope
) : InstantEventsGateway {
    private var settings: Settings? = null
    private var authToken: AuthToken? = null
    private var connectedGateway: InstantEventsGateway? = null
    /**
     * Records whether connect or disconnect was called last, so a gateway built later knows
     * whether to connect at once.
     */
    private var shouldBeConnected: Boolean = false

    private val observers: ObserverNotifier<InstantEventsObserver> = ObserverNotifier(coroutineScope)

    init {
        fetchSettings()
    }

    override val status: InstantEventsGatewayStatus
        get() = connectedGateway?.status ?: InstantEventsGatewayStatus.NOT_CONNECTED

    override fun subscribe(observer: InstantEventsObserver) {
        observers.add(observer)
        connectedGateway?.subscribe(observer)
    }

    override fun unsubscribe(observer: InstantEventsObserver) {
        observers.remove(observer)
        connectedGateway?.unsubscribe(observer)
    }

    override suspend fun connect(authToken: AuthToken?) {
        this.authToken = authToken
        shouldBeConnected = true

        connectedGateway?.let { gateway ->
            gateway.connect(authToken)
            return
        }

        // Reached after disconnect or before the settings coroutine has built a gateway; while
        // settings is still null nothing happens here and that coroutine connects instead.
        settings?.let { settings ->
            startGateway(settings)
            return
        }
    }

    override suspend fun disconnect() {
        connectedGateway?.disconnect()
        // Clearing the reference makes the next connect build a new gateway rather than reuse this
        // one.
        connectedGateway = null

        shouldBeConnected = false
    }

    private fun fetchSettings() {
        coroutineScope.launch {
            // Settings use a fixed endpoint
            val settings = Settings(
                centrifugeEndpoint = "wss://events.app.example/connection/websocket")
            this@AutoConnectingInstantEventsGateway.settings = settings

            startGateway(settings)
        }
    }

    private suspend fun startGateway(settings: Settings) {
        connectedGateway = CentrifugeInstantEventsGateway(
            coroutineScope,
            settings.centrifugeEndpoint,
            authenticator
        )

        // Subscribes the held observers to the new gateway through the notifier, so observers
        // added before it existed still receive its events.
        observers.notify { observer ->
            connectedGateway?.subscribe(observer)
        }

        if (shouldBeConnected) {
            connectedGateway?.connect(authToken)
        }
    }
}
