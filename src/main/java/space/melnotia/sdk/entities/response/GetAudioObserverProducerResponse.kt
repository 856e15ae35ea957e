/*
 * Reply carrying a data producer id with a nullable success flag.
 */
package space.melnotia.sdk.entities.response

import space.melnotia.sdk.entities.DataProducerId

data class GetAudioObserverProducerResponse(
    val isSuccess: Boolean?,
    val producerId: DataProducerId,
)
