/*
 * Pairs a peer id with one of its producer ids.
 */
package space.melnotia.sdk.entities

data class PeerProducerIdDTO(
    val peerId: PeerId,
    val producerId: ProducerId,
)
