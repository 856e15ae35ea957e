/*
 * Holds one volume reading for a peer's producer; every field is nullable.
 */
package space.melnotia.sdk.entities

data class PeerVolume(
    val peerId: PeerId?,
    val producerId: ProducerId?,
    val label: MediaLabel?,
    val volume: Long?
)
