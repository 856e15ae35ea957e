/*
 * Decodes the response's "access_token" field into the Kotlin property named accessToken.
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SignInResponse (
    @SerialName("access_token") val accessToken: String
)
