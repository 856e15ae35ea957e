/*
 * Holds a nullable success flag, an error message and ICE parameters as a JSONObject.
 */
package space.melnotia.sdk.entities.response

import org.json.JSONObject

data class IceParametersResponse(
    val isSuccess: Boolean?,
    val errorMessage: String?,
    val iceParameters: JSONObject?
)
