/*
 * Wraps a SetProducerVideoLayerDTO payload as an InstantEvent data class.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.video_layers.SetProducerVideoLayerDTO

data class SetProducerVideoLayerEvent(val data: SetProducerVideoLayerDTO) : InstantEvent()
