/*
 * Value object that pairs one producer id with a video layer index.
 */
package space.melnotia.sdk.entities.video_layers

import space.melnotia.sdk.entities.ProducerId

data class RequestProducerVideoLayerDTO(
    val producerId: ProducerId,
    val videoLayerIndex: Int
)
