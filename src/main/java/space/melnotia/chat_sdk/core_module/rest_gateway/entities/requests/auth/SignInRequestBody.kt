/*
 * Carries sign-in credentials as a serializable body, with appId written under the JSON key
 * "app_id".
 */
package space.melnotia.chat_sdk.core_module.rest_gateway.entities.requests.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Private constructor properties are still serialized, and username and password keep their
 * property names as keys.
 */
@Serializable
data class SignInRequestBody(
  private val username: String,
  private val password: String,
  @SerialName("app_id")
  private val appId: String,
)
