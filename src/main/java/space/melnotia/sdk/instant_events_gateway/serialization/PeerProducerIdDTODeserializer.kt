/*
 * Reads the peerId and producerId strings of a socket event into a PeerProducerIdDTO.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerProducerIdDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class PeerProducerIdDTODeserializer : SocketIODeserializer<PeerProducerIdDTO> {

    /**
     * optString returns an empty string for an absent key, so either id can wrap an empty value
     * instead of failing.
     */
    override fun deserialize(jsonObject: JSONObject): PeerProducerIdDTO = PeerProducerIdDTO(
        peerId = jsonObject.optString("peerId").let { PeerId(it) },
        producerId = jsonObject.optString("producerId").let { ProducerId(it) }
    )

}
