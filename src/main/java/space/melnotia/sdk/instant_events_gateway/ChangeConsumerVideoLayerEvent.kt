/*
 * Instant event carrying a single ChangeConsumerVideoLayerDTO, with data-class equality and copy.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.video_layers.ChangeConsumerVideoLayerDTO

data class ChangeConsumerVideoLayerEvent(
    val data: ChangeConsumerVideoLayerDTO
) : InstantEvent()
