/*
 * Declares an event gateway: suspending connect with an optional auth token, suspending
 * disconnect, observer subscription, and a readable connection status.
 */
package space.melnotia.app.data.network.instant_events_gateway

import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.constants.instant_events_gateway.InstantEventsGatewayStatus

interface InstantEventsGateway {
    suspend fun connect(authToken: AuthToken?)
    suspend fun disconnect()

    fun subscribe(observer: InstantEventsObserver)
    fun unsubscribe(observer: InstantEventsObserver)

    val status: InstantEventsGatewayStatus
}
