/*
 * Serializable request body holding the target channel id, the message text and a randomId string.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.messages

import kotlinx.serialization.Serializable

@Serializable
data class SendMessageRequestBody(
    private val channelId: Int,
    private val text: String,
    private val randomId: String,
)
