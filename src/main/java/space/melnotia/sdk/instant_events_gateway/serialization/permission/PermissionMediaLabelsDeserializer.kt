/*
 * Reads the producePermissions array of an event as PermissionMediaLabel values, and is shared by
 * the peer and peer-group permission deserializers.
 */
package space.melnotia.sdk.instant_events_gateway.serialization.permission

import org.json.JSONObject
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class PermissionMediaLabelsDeserializer : SocketIODeserializer<List<PermissionMediaLabel>> {

    override fun deserialize(jsonObject: JSONObject): List<PermissionMediaLabel> {
        // filterNotNull removes entries for which getByValue returned null, so unrecognised labels
        // never reach callers.
        return jsonObject.optJSONArray("producePermissions")
                .mapStrings { PermissionMediaLabel.getByValue(it) }
                .filterNotNull()
    }

}
