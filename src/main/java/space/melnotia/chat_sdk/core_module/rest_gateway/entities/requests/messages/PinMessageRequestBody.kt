/*
 * Serializable request body carrying the channel and message identifiers for a pin request.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.messages

import kotlinx.serialization.Serializable

@Serializable
data class PinMessageRequestBody(
    private val channelId: Int,
    private val messageId: Int,
)
