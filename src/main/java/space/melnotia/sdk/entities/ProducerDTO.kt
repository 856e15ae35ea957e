/*
 * Carries a producer's id, owning peer and kind; label and pause flag are nullable.
 */
package space.melnotia.sdk.entities

data class ProducerDTO(
    val id: ProducerId,
    val peerId: PeerId,
    val kind: MediaKind,
    val label: MediaLabel?,
    val isPaused: Boolean?
)
