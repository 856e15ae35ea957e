/*
 * Event carrying the full data of a peer's producer that was closed.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.ProducerDTO

data class PeerProducerClosedEvent(val producerData: ProducerDTO) : InstantEvent()
