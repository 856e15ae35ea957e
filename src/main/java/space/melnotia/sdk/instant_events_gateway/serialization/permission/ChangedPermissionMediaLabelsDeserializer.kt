/*
 * Reads the changedProducePermissions array of an event as PermissionMediaLabel values, keeping
 * only the entries that PermissionMediaLabel.getByValue resolves.
 */
package space.melnotia.sdk.instant_events_gateway.serialization.permission

import org.json.JSONObject
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class ChangedPermissionMediaLabelsDeserializer : SocketIODeserializer<List<PermissionMediaLabel>> {

    override fun deserialize(jsonObject: JSONObject): List<PermissionMediaLabel> {
        // Entries that resolve to null are dropped, so the list can be shorter than the array.
        return jsonObject.optJSONArray("changedProducePermissions")
                .mapStrings { PermissionMediaLabel.getByValue(it) }
                .filterNotNull()
    }

}
