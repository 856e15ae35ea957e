/*
 * Wraps a RequestProducerVideoLayerDTO payload as an InstantEvent data class.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.video_layers.RequestProducerVideoLayerDTO

data class RequestProducerVideoLayerEvent(val data: RequestProducerVideoLayerDTO) : InstantEvent()
