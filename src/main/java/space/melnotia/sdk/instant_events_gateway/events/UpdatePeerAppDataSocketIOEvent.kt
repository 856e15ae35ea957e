/*
 * Describes a socket event that updates a peer's app data, sending the peer id and the data
 * object.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

class UpdatePeerAppDataSocketIOEvent(private val peerId: PeerId?, private val appData: JSONObject?) : SocketIOEvent {
    override val name = "peer.updateAppData"
    override val args get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("peerId", peerId?.value)
        // A null appData is sent as an empty object rather than omitted.
        put("appData", appData ?: JSONObject())
    }
}
