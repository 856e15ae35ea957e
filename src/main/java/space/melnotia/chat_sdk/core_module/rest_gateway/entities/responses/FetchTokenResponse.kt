/*
 * Decodes a response that carries one string field, "token", into this class.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.responses

import kotlinx.serialization.Serializable

@Serializable
internal data class FetchTokenResponse (
    val token: String
)
