/*
 * Reply to creating a consumer; both fields may be null.
 */
package space.melnotia.sdk.entities.response

import space.melnotia.sdk.entities.ConsumerCreationParameters

data class CreateConsumerResponse(
    val isSuccess: Boolean?,
    val parameters: ConsumerCreationParameters?,
)
