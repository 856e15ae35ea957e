/*
 * Builds a SetProducerVideoLayerDTO from one socket event JSON object by reading its peer id,
 * producer id and spatial layer fields.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.video_layers.SetProducerVideoLayerDTO
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class SetProducerVideoLayerDTODeserializer : SocketIODeserializer<SetProducerVideoLayerDTO> {

    override fun deserialize(jsonObject: JSONObject): SetProducerVideoLayerDTO {
        val peerId = PeerId(jsonObject.optString("peerId"))
        val producerId = ProducerId(jsonObject.optString("producerId"))
        // optInt yields 0 when the key is absent or not numeric, so a missing layer reads as
        // spatial layer 0 rather than failing.
        val spatialLayer = jsonObject.optInt("spatialLayer")
        return SetProducerVideoLayerDTO(peerId, producerId, spatialLayer)
    }

}
