/*
 * Builds the consumer.create request for a remote producer on the given transport. It sends the
 * producer's id, the producer's peer id, the local RTP capabilities and an appData object that
 * names the local peer.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class CreateConsumerSocketIOEvent(
    private val transportId: String,
    private val producerDTO: ProducerDTO,
    private val rtpCapabilities: JSONObject,
    private val myPeerId: PeerId?
) : SocketIOEvent {

    override val name = "consumer.create"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs(): JSONObject {
        // The appData key is always sent; when the peer id is null, org.json drops peerId and
        // appData goes out as {}.
        val appDataJson = JSONObject()
        appDataJson.put("peerId", myPeerId?.value)
        return JSONObject().apply {
            put("transportId", transportId)
            put("producerId", producerDTO.id.value)
            put("producerPeerId", producerDTO.peerId.value)
            put("rtpCapabilities", rtpCapabilities)
            put("appData", appDataJson)
        }
    }
}
