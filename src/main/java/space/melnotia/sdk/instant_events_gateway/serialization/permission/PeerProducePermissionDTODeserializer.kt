/*
 * Builds a PeerProducePermissionDTO from one event object by pairing its peerId with the labels
 * read from producePermissions.
 */
package space.melnotia.sdk.instant_events_gateway.serialization.permission

import org.json.JSONObject
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.permission.PeerProducePermissionDTO
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class PeerProducePermissionDTODeserializer : SocketIODeserializer<PeerProducePermissionDTO> {

    override fun deserialize(jsonObject: JSONObject): PeerProducePermissionDTO {
        val peerId = PeerId(jsonObject.optString("peerId"))
        // Reuses PermissionMediaLabelsDeserializer on the same object, so unknown labels are
        // dropped here exactly as in the peer-group permission event.
        val producePermissions: List<PermissionMediaLabel> = PermissionMediaLabelsDeserializer().deserialize(jsonObject)
        return PeerProducePermissionDTO(peerId, producePermissions)
    }

}
