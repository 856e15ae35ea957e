/*
 * Reads a producer id and a requested spatial layer into a RequestProducerVideoLayerDTO.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.video_layers.RequestProducerVideoLayerDTO
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class RequestProducerVideoLayerDTODeserializer : SocketIODeserializer<RequestProducerVideoLayerDTO> {
    /**
     * The wire key spatialLayer maps to videoLayerIndex. optInt gives 0 when the key is missing,
     * so {"producerId":"p1"} yields layer index 0.
     */
    override fun deserialize(jsonObject: JSONObject): RequestProducerVideoLayerDTO = RequestProducerVideoLayerDTO(
        producerId = jsonObject.optString("producerId").let { ProducerId(it) },
        videoLayerIndex = jsonObject.optInt("spatialLayer")
    )
}
