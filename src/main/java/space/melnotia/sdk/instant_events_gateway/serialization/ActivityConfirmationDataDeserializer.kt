/*
 * Reads the call activity confirmation payload, taking "time" as the milliseconds left until the
 * call ends; a missing or unparseable value becomes 0, optLong's default.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class ActivityConfirmationDataDeserializer : SocketIODeserializer<ActivityConfirmationData> {
    override fun deserialize(jsonObject: JSONObject): ActivityConfirmationData {
        return ActivityConfirmationData(
            timeUntilEndOfCallInMillis = jsonObject.optLong("time")
        )
    }
}
