/*
 * Describes a socket event asking to resume one producer, sending the producer id and, when known,
 * the sender's own peer id.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

class ResumeProducerSocketIOEvent(
    private val producerId: ProducerId,
    private val myPeerId: PeerId?
) : SocketIOEvent {
    override val name = "producer.resume"
    override val args get() = buildArgs()

    private fun buildArgs(): JSONObject? = JSONObject().apply {
        // A null peer id makes org.json's put drop the key, so "peerId" is omitted.
        put("peerId", myPeerId?.value)
        put("producerId", producerId.value)
    }
}
