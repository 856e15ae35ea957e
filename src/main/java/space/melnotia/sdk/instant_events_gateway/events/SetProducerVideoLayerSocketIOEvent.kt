/*
 * Describes a socket event that caps which spatial video layer a producer may send, passing the
 * producer id and the layer index as "maxSpatialLayer".
 */
package space.melnotia.sdk.instant_events_gateway.events

import org.json.JSONObject
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.instant_events_gateway.SocketIOEvent

class SetProducerVideoLayerSocketIOEvent(
    private val producerId: ProducerId,
    private val layerIndex: Int
) : SocketIOEvent {
    override val name = "producer.setMaxSpatialLayer"

    /**
     * A getter, so the payload is rebuilt on each read.
     */
    override val args get() = buildArgs()

    private fun buildArgs(): JSONObject? = JSONObject().apply {
        put("producerId", producerId.value)
        put("maxSpatialLayer", layerIndex)
    }
}
