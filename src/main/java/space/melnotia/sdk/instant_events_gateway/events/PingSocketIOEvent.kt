/*
 * Defines the peer.ping event, which carries only its name here.
 */
package space.melnotia.sdk.instant_events_gateway.events

import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class PingSocketIOEvent : SocketIOEvent {

    override val name = "peer.ping"
}
