/*
 * Builds a GetAudioObserverProducerResponse: success is null unless the key holds a Boolean, and
 * producerId comes from optString, so a DataProducerId is created even when the reply lacks the
 * key.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.response.GetAudioObserverProducerResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class GetAudioObserverProducerResponseDeserializer :
    SocketIODeserializer<GetAudioObserverProducerResponse> {

    override fun deserialize(jsonObject: JSONObject): GetAudioObserverProducerResponse {
        val success = jsonObject.opt("success") as? Boolean
        val producerId = DataProducerId(jsonObject.optString("producerId"))

        return GetAudioObserverProducerResponse(success, producerId)
    }

}
