/*
 * Event carrying the data of a producer that a peer added.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.ProducerDTO

data class PeerProducerAddedEvent(val producerData: ProducerDTO) : InstantEvent()
