/*
 * Builds the transport.connect event, which sends the transport id and the DTLS parameters parsed
 * from their JSON text.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class ConnectTransportSocketIOEvent(
    private val transportId: String,
    private val dtlsParameters: String
) : SocketIOEvent {

    override val name = "transport.connect"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("transportId", transportId)
        // The text is parsed again on every args read, and text that is not a JSON object makes
        // the read throw JSONException.
        put("dtlsParameters", JSONObject(dtlsParameters))
    }
}
