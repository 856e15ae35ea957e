/*
 * Holds a producer's optional video layers and nullable current layer index.
 */
package space.melnotia.sdk.entities

import space.melnotia.sdk.entities.video_layers.VideoLayer

data class ConsumerAppData(
        val currentProducerVideoLayerIndex: Int?,
        val producerVideoLayers: List<VideoLayer>?,
)
