/*
 * Reply to creating a data consumer; both fields may be null.
 */
package space.melnotia.sdk.entities.response

import space.melnotia.sdk.entities.DataConsumerCreationParameters

data class CreateDataConsumerResponse(
    val isSuccess: Boolean?,
    val parameters: DataConsumerCreationParameters?,
)
