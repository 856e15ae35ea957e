/*
 * Immutable event value that pairs a peer id with a producer id, typed as an InstantEvent.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerId

data class PeerProducerResumedEvent(
    val peerId: PeerId,
    val producerId: ProducerId,
) : InstantEvent()
