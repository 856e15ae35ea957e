/*
 * Builds the producer.pause event, which sends the producer id and, when it is known, the local
 * peer id.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class PauseProducerSocketIOEvent(
    private val producerId: ProducerId,
    private val myPeerId: PeerId?
) : SocketIOEvent {

    override val name = "producer.pause"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        // When the local peer id is null, org.json's put removes the key, so no peerId field is
        // sent.
        put("peerId", myPeerId?.value)
        put("producerId", producerId.value)
    }
}
