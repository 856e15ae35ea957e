/*
 * Defines the channel.confirmActivity event; its arguments are a new empty JSON object on every
 * read.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class ConfirmActivitySocketIOEvent : SocketIOEvent {

    override val name = "channel.confirmActivity"

    override val args: JSONObject get() = JSONObject()
}
