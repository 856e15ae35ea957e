/*
 * Callbacks reporting a transport failure with its error, or a disconnection, by transport id.
 */
package space.melnotia.sdk.channel.transport

import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal interface TransportErrorListener {

    fun onTransportFailed(transportId: String, error: InstantEventError)

    fun onTransportDisconnected(transportId: String)
}
