/*
 * An event is a name plus JSON arguments, and args returns a new empty JSONObject on each read
 * unless overridden.
 */
package space.melnotia.sdk.instant_events_gateway

import org.json.JSONObject

interface SocketIOEvent {
    val name: String

    val args: JSONObject? get() = JSONObject()
}
