/*
 * Pairs a force-closed producer's id with its optional media label.
 */
package space.melnotia.sdk.entities

data class ForceClosedProducerDTO(
    val id: ProducerId,
    val label: MediaLabel?
)
