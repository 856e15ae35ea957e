/*
 * Holds a nullable success flag, an error message and RTP capabilities as a JSONObject.
 */
package space.melnotia.sdk.entities.response

import org.json.JSONObject

data class RtpCapabilitiesResponse(
    val isSuccess: Boolean?,
    val errorMessage: String?,
    val rtpCapabilities: JSONObject?
)
