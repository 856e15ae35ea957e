/*
 * Reads a notice that a consumer's video layer changed, building the peer id, the consumer id and
 * the spatial layer index.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.video_layers.ChangeConsumerVideoLayerDTO
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class ChangeConsumerVideoLayerDTODeserializer :
    SocketIODeserializer<ChangeConsumerVideoLayerDTO> {
    override fun deserialize(jsonObject: JSONObject): ChangeConsumerVideoLayerDTO {

        // Missing ids become empty strings through optString, and a missing spatialLayer becomes
        // 0, so no field is checked for presence.
        val peerId = PeerId(jsonObject.optString("peerId"))
        val consumerId = ConsumerId(jsonObject.optString("consumerId"))
        val spatialLayer = jsonObject.optInt("spatialLayer")

        return ChangeConsumerVideoLayerDTO(
            peerId = peerId,
            consumerId = consumerId,
            videoLayerIndex = spatialLayer)
    }
}
