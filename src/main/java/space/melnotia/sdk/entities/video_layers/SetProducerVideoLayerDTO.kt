/*
 * Value object that carries a peer id, a producer id and a video layer index together.
 */
package space.melnotia.sdk.entities.video_layers

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerId

data class SetProducerVideoLayerDTO(
    val peerId: PeerId,
    val producerId: ProducerId,
    val videoLayerIndex: Int
)
