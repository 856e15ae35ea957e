/*
 * Assembles a PeerGroupProducePermissionDTO from one event object by running three list
 * deserializers over that same object, each reading its own key: groups, producePermissions and
 * changedProducePermissions.
 */
package space.melnotia.sdk.instant_events_gateway.serialization.permission

import org.json.JSONObject
import space.melnotia.sdk.entities.permission.PeerGroupProducePermissionDTO
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class PeerGroupProducePermissionDTODeserializer : SocketIODeserializer<PeerGroupProducePermissionDTO> {

    override fun deserialize(jsonObject: JSONObject): PeerGroupProducePermissionDTO {
        // A new deserializer is created for each read, and none of them holds fields, so the three
        // reads are independent and can run in any order.
        val groups = PeerGroupsDeserializer().deserialize(jsonObject)
        val producePermissions: List<PermissionMediaLabel> = PermissionMediaLabelsDeserializer().deserialize(jsonObject)
        val changedProducePermissions: List<PermissionMediaLabel> = ChangedPermissionMediaLabelsDeserializer().deserialize(jsonObject)
        return PeerGroupProducePermissionDTO(groups, producePermissions, changedProducePermissions)
    }

}
