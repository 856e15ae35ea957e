/*
 * Defines the transport.create event, which carries only its name here.
 */
package space.melnotia.sdk.instant_events_gateway.events

import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class CreateTransportSocketIOEvent : SocketIOEvent {

    override val name = "transport.create"
}
