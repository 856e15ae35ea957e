/*
 * Contract for a real-time event source: observers subscribe and unsubscribe, connect and
 * disconnect suspend, and status reports the current connection state.
 */
package space.melnotia.chat_sdk.core_module.instant_events_gateway

import space.melnotia.chat_sdk.core_module.data.entities.constants.instant_events_gateway.InstantEventsGatewayStatus

interface InstantEventsGateway {
    fun subscribe(observer: InstantEventsObserver)
    fun unsubscribe(observer: InstantEventsObserver)

    suspend fun connect()
    suspend fun disconnect()

    val status: InstantEventsGatewayStatus
}
