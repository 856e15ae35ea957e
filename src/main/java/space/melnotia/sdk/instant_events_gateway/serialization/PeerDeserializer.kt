/*
 * Builds a Peer from a socket event's JSON. It reads id, uid and appData itself and passes the
 * same object to the group and media-label permission deserializers.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.permission.PeerGroupsDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.permission.PermissionMediaLabelsDeserializer

internal class PeerDeserializer : SocketIODeserializer<Peer> {

    /**
     * The group and media-label deserializers are created anew on each call and receive the whole
     * peer object rather than a nested part of it.
     */
    override fun deserialize(jsonObject: JSONObject): Peer {
        val id = jsonObject.optString("id").let { PeerId(it) }
        val appData = jsonObject.optJSONObject("appData") ?: JSONObject()

        // The wire key uid becomes participantId. A missing uid gives an empty string, just as a
        // missing id gives an empty-string PeerId.
        val userId = jsonObject.optString("uid")
        val peerGroups = PeerGroupsDeserializer().deserialize(jsonObject)
        val mediaLabels = PermissionMediaLabelsDeserializer().deserialize(jsonObject)

        return Peer(
            id = id,
            participantId = userId,
            groups = peerGroups,
            permissions = mediaLabels,
            appData = appData
        )
    }
}
