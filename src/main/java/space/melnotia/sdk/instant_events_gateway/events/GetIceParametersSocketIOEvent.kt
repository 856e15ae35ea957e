/*
 * Builds the transport.getIceParameters event for one transport, identified by the id passed to
 * the constructor.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class GetIceParametersSocketIOEvent(
    private val transportId: String
) : SocketIOEvent {

    override val name = "transport.getIceParameters"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("transportId", transportId)
    }
}
