/*
 * Builds a CreateProducerResponse from a producer-creation reply; success is null unless the key
 * holds a Boolean, and optString never returns null, so a ProducerId is created even when there is
 * no id.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.response.CreateProducerResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class CreateProducerResponseDeserializer : SocketIODeserializer<CreateProducerResponse> {

    override fun deserialize(jsonObject: JSONObject): CreateProducerResponse {
        val success = jsonObject.opt("success") as? Boolean
        val id = ProducerId(jsonObject.optString("id"))

        return CreateProducerResponse(success, id)
    }

}
