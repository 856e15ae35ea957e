/*
 * Describes a socket event asking to resume one consumer, sending its id under "consumerId".
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

class ResumeConsumerSocketIOEvent(private val consumerId: ConsumerId) : SocketIOEvent {
    override val name = "consumer.resume"

    /**
     * A getter, so each read builds a fresh JSON object.
     */
    override val args get() = buildArgs()

    private fun buildArgs(): JSONObject? = JSONObject().apply {
        put("consumerId", consumerId.value)
    }
}
