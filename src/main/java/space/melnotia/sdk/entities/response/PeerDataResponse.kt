/*
 * A plain class, not a data class, that pairs one Peer with its ProducerDTO list.
 */
package space.melnotia.sdk.entities.response

import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.ProducerDTO

class PeerDataResponse(
    val peer: Peer,
    val producerInfoList: List<ProducerDTO>
)
