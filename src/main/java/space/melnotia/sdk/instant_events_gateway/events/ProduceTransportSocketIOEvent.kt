/*
 * Builds the transport.produce request, which sends the transport id, the media kind, the RTP
 * parameters and the appData supplied by the caller.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class ProduceTransportSocketIOEvent(
    private val transportId: String,
    private val kind: MediaKind,
    private val rtpParameters: JSONObject,
    private val appData: JSONObject
) : SocketIOEvent {

    override val name = "transport.produce"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("transportId", transportId)
        // The kind is sent as its rawValue property, not as the enum constant's name.
        put("kind", kind.rawValue)
        put("rtpParameters", rtpParameters)
        put("appData", appData)
    }
}
