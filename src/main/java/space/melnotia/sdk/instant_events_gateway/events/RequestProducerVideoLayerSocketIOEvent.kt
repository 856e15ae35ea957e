/*
 * Builds the producer.requestMaxSpatialLayer event from a producer id and a spatial layer index.
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject

import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

internal class RequestProducerVideoLayerSocketIOEvent(
    private val producerId: ProducerId,
    private val layerIndex: Int
) : SocketIOEvent {

    override val name = "producer.requestMaxSpatialLayer"

    override val args: JSONObject get() = buildArgs()

    /**
     * This is rebuilt on every args read, so the values always come from the constructor
     * arguments.
     */
    private fun buildArgs() = JSONObject().apply {
        put("producerId", producerId.value)
        put("spatialLayer", layerIndex)
    }
}
