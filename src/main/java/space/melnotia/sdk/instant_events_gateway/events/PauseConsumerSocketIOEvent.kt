/*
 * Builds the consumer.pause event, which sends only the consumer id in a JSON object that is
 * rebuilt on every args read.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class PauseConsumerSocketIOEvent(
    private val consumerId: ConsumerId,
) : SocketIOEvent {

    override val name = "consumer.pause"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("consumerId", consumerId.value)
    }
}
