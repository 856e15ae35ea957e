/*
 * Turns a socket event's JSON into PeerAppData by reading the peerId string and the appData
 * object.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.PeerAppData
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class PeerAppDataDeserializer : SocketIODeserializer<PeerAppData> {

    /**
     * A missing peerId becomes an empty-string PeerId, and a missing or non-object appData becomes
     * a new empty JSONObject.
     */
    override fun deserialize(jsonObject: JSONObject): PeerAppData = PeerAppData(
        peerId = jsonObject.optString("peerId").let { PeerId(it) },
        appData = jsonObject.optJSONObject("appData") ?: JSONObject()
    )
}
