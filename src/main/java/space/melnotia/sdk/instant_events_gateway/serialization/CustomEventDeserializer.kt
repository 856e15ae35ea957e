/*
 * Builds a CustomEvent from a channel event; channelId and eventName come from optString and are
 * never null, while data is null when the key is missing or is not a JSON object.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class CustomEventDeserializer : SocketIODeserializer<CustomEvent> {

    override fun deserialize(jsonObject: JSONObject): CustomEvent {
        val channelId = ChannelId(jsonObject.optString("channelId"))
        val eventName = jsonObject.optString("eventName")
        val data = jsonObject.optJSONObject("data")

        return CustomEvent(channelId, eventName, data)
    }

}
