/*
 * Maps the groups array of an event to PeerGroup values through PeerGroup.getByName, dropping any
 * name that resolves to null.
 */
package space.melnotia.sdk.instant_events_gateway.serialization.permission

import org.json.JSONObject
import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class PeerGroupsDeserializer : SocketIODeserializer<List<PeerGroup>> {

    override fun deserialize(jsonObject: JSONObject): List<PeerGroup> {
        return jsonObject.optJSONArray("groups")
                .mapStrings { PeerGroup.getByName(it) }
                .filterNotNull()
    }

}
