/*
 * Event carrying the data of a local producer that the server force-closed.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.ForceClosedProducerDTO

data class LocalProducerForceClosedEvent(val producerData: ForceClosedProducerDTO) : InstantEvent()
