/*
 * Turns a peers listing into a GetPeersResponse. Each element of the peers array becomes a
 * PeerDataResponse. PeerDeserializer reads the peer itself. Each element of that peer's producers
 * array is first stamped with the peer's id and then read by ProducerDTODeserializer, so every
 * ProducerDTO is tied to the peer that listed it.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONArray
import org.json.JSONObject
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.response.GetPeersResponse
import space.melnotia.sdk.entities.response.PeerDataResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class GetPeersResponseDeserializer : SocketIODeserializer<GetPeersResponse> {

    override fun deserialize(jsonObject: JSONObject): GetPeersResponse {
        val success = jsonObject.opt("success") as? Boolean?
        val peerDataResponseList = jsonObject.getPeerDataResponseList()

        return GetPeersResponse(
            isSuccess = success,
            peerDataResponseList = peerDataResponseList
        )
    }

    private fun JSONObject.getPeerDataResponseList(): List<PeerDataResponse> {
        return optJSONArray("peers").map(::convertToPeerDataResponse)
    }

    private fun convertToPeerDataResponse(jsonObject: JSONObject): PeerDataResponse {
        val peer = convertToPeer(jsonObject)
        // The peer is converted first because its id is needed to stamp each of its producers.
        val producerDTOList = convertToProducerDTOList(
            peerId = peer.id.value,
            jsonArray = jsonObject.optJSONArray("producers") ?: JSONArray()
        )

        return PeerDataResponse(
            peer = peer,
            producerInfoList = producerDTOList
        )
    }

    private fun convertToPeer(jsonObject: JSONObject): Peer {
        return PeerDeserializer().deserialize(jsonObject)
    }

    private fun convertToProducerDTOList(peerId: String, jsonArray: JSONArray): List<ProducerDTO> {
        return jsonArray.map { jsonObject ->
            convertToProducerDTO(peerId, jsonObject)
        }
    }

    // Puts the owning peer's id into the producer object before deserializing it
    private fun convertToProducerDTO(peerId: String, jsonObject: JSONObject): ProducerDTO {
        // put changes the response's JSON object in place and replaces any peerId already there,
        // so the owning peer's id takes priority over one sent with the producer.
        return jsonObject.apply { put("peerId", peerId) }
            .run { ProducerDTODeserializer().deserialize(this) }
    }

}
