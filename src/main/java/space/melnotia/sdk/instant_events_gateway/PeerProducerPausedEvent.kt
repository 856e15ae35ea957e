/*
 * Event giving both the pausing peer's id and the paused producer's id.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerId

data class PeerProducerPausedEvent(val peerId: PeerId, val producerId: ProducerId) : InstantEvent()
