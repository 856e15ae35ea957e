/*
 * Builds the consumer.changeConsumerPreferredLayers event, which sends a consumer id and a spatial
 * layer index.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class ChangeConsumerVideoLayerSocketIOEvent(
    private val consumerId: ConsumerId,
    private val layerIndex: Int
) : SocketIOEvent {

    override val name = "consumer.changeConsumerPreferredLayers"

    /**
     * This getter builds a new JSON object on every read, so the values always come from the
     * constructor arguments.
     */
    override val args: JSONObject get() = buildArgs()

    private fun buildArgs() = JSONObject().apply {
        put("consumerId", consumerId.value)
        put("spatialLayer", layerIndex)
    }
}
