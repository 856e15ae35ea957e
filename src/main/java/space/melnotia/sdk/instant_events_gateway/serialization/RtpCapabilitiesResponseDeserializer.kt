/*
 * Combines the generic reply status with the rtpCapabilities object. It reuses
 * ResponseDeserializer for the success and error fields.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject

import space.melnotia.sdk.entities.response.RtpCapabilitiesResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class RtpCapabilitiesResponseDeserializer : SocketIODeserializer<RtpCapabilitiesResponse> {

    /**
     * rtpCapabilities is null when the key is missing or is not an object. The errorCode text
     * parsed by ResponseDeserializer is not carried into the result.
     */
    override fun deserialize(jsonObject: JSONObject): RtpCapabilitiesResponse {
        val rtpCapabilities = jsonObject.optJSONObject("rtpCapabilities")
        val responseData = ResponseDeserializer().deserialize(jsonObject)

        return RtpCapabilitiesResponse(
            isSuccess = responseData.isSuccess,
            errorMessage = responseData.errorMessage,
            rtpCapabilities = rtpCapabilities
        )
    }

}
