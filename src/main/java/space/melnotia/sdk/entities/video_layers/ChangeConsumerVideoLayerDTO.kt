/*
 * Value object that names a peer and one of its consumers and carries a video layer index.
 */
package space.melnotia.sdk.entities.video_layers

import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.PeerId

data class ChangeConsumerVideoLayerDTO(
    val peerId: PeerId,
    val consumerId: ConsumerId,
    val videoLayerIndex: Int
)
