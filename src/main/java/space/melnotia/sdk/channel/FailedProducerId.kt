/*
 * Maps a producer id string onto one of three fixed failure markers; null, empty or unmatched
 * strings yield null, so other ids fall through.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.entities.ProducerId

internal enum class FailedProducerId(val producerId: ProducerId) {
    DUPLICATE(ProducerId("duplicate")),
    FORBIDDEN(ProducerId("forbidden")),
    FAILED(ProducerId("failed")),
    ;

    companion object {
        fun getFailedId(producerIdValue: String?): FailedProducerId? {
            return if (!producerIdValue.isNullOrEmpty()) FailedProducerId.entries.find { it.producerId.value == producerIdValue } else null
        }
    }
}
