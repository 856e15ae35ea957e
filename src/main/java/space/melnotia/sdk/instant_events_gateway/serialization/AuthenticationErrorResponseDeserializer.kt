/*
 * Turns an authentication error payload into a response with the top-level message and the error
 * code and cause nested under "data".
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.response.AuthenticationErrorResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class AuthenticationErrorResponseDeserializer : SocketIODeserializer<AuthenticationErrorResponse> {
    override fun deserialize(jsonObject: JSONObject): AuthenticationErrorResponse {
        val message = jsonObject.getStringSafety("message")
        val dataObject = jsonObject.optJSONObject("data")
        // If "data" is missing or not an object, both errorCode and cause stay null.
        val errorCode = dataObject?.getStringSafety("errorCode")
        val cause = dataObject?.getStringSafety("cause")

        return AuthenticationErrorResponse(
            message = message,
            errorCode = errorCode,
            cause = cause
        )
    }

    /**
     * Returns null for an absent key instead of optString's empty-string default, so a missing
     * field can be told apart from an empty one.
     */
    private fun JSONObject.getStringSafety(name: String): String? {
        return if (has(name)) {
            getString(name)
        } else {
            null
        }
    }
}
