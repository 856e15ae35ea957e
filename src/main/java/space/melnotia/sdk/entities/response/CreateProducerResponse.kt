/*
 * Reply to creating a producer; only the producer id is non-nullable.
 */
package space.melnotia.sdk.entities.response

import space.melnotia.sdk.entities.ProducerId

data class CreateProducerResponse(
    val isSuccess: Boolean?,
    val producerId: ProducerId,
)
