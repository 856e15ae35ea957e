/*
 * Builds the consumer.close event, which sends the consumer id and, when it is known, the local
 * peer id.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class CloseConsumerSocketIOEvent(
    private val consumerId: ConsumerId,
    private val myPeerId: PeerId?
) : SocketIOEvent {

    override val name = "consumer.close"

    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        // When the peer id is null, org.json's put removes the key, so no peerId field is sent.
        put("peerId", myPeerId?.value)
        put("consumerId", consumerId.value)
    }
}
