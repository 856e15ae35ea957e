/*
 * Wraps an AutoConnectingInstantEventsGateway that initialize creates, and forwards connection and
 * observer subscription calls to it. initialize must be called first: until then the gateway is
 * null, so connect, disconnect, subscribe and unsubscribe silently do nothing.
 */
package space.melnotia.app.data.repositories.events

import kotlinx.coroutines.CoroutineScope
import space.melnotia.app.auth.Authenticator
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.network.instant_events_gateway.AutoConnectingInstantEventsGateway
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsObserver

class InstantEventsRepository : InstantEventsObserver {
    
    /**
     * Stays null until initialize runs; each later initialize call replaces it with a new gateway.
     */
    private var instantEventsGateway: AutoConnectingInstantEventsGateway? = null
    
    fun initialize(authenticator: Authenticator, coroutineScope: CoroutineScope) {
        this.instantEventsGateway = AutoConnectingInstantEventsGateway(authenticator, coroutineScope)
    }
    
    suspend fun connect(authToken: AuthToken?) {
        this.instantEventsGateway?.connect(authToken)
    }
    
    suspend fun disconnect() {
        this.instantEventsGateway?.disconnect()
    }
    
    fun subscribe(observer: InstantEventsObserver) {
        this.instantEventsGateway?.subscribe(observer)
    }

    fun unsubscribe(observer: InstantEventsObserver) {
        this.instantEventsGateway?.unsubscribe(observer)
    }
    
}
