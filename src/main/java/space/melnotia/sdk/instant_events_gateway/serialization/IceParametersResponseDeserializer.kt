/*
 * Builds an IceParametersResponse: the success flag and error message come from a
 * ResponseDeserializer run over the same object, and iceParameters is kept as a raw JSONObject,
 * which is null when the key is missing or is not an object.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.response.IceParametersResponse
import space.melnotia.sdk.entities.response.Response
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class IceParametersResponseDeserializer : SocketIODeserializer<IceParametersResponse> {

    override fun deserialize(jsonObject: JSONObject): IceParametersResponse {
        val iceParameters = jsonObject.optJSONObject("iceParameters")
        val response: Response = ResponseDeserializer().deserialize(jsonObject)

        return IceParametersResponse(
            isSuccess = response.isSuccess,
            errorMessage = response.errorMessage,
            iceParameters = iceParameters
        )
    }

}
