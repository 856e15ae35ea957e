/*
 * Reads the shared success, error and errorCode fields of a server reply into a Response. Absent
 * fields stay null.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.response.Response
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class ResponseDeserializer : SocketIODeserializer<Response> {

    /**
     * success must be a real JSON boolean. Any other type, such as the string "true", fails the
     * safe cast and becomes null.
     */
    override fun deserialize(jsonObject: JSONObject): Response = Response(
        isSuccess = jsonObject.opt("success") as? Boolean,
        errorMessage = jsonObject.getStringSafety("error"),
        errorCodeTextValue = jsonObject.getStringSafety("errorCode")
    )

    /**
     * Returns null only when the key is absent. A present key is read with getString.
     */
    private fun JSONObject.getStringSafety(name: String): String? = if (has(name)) {
        getString(name)
    } else {
        null
    }
}
