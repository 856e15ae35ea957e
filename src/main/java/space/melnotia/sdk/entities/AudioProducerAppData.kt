/*
 * Holds a required label and an optional peer id string.
 */
package space.melnotia.sdk.entities

data class AudioProducerAppData(
        val peerId: String?,
        val label: String,
)
