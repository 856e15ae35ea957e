/*
 * Turns a create-consumer reply into a response that holds a success flag and the parameters for
 * building the consumer, all read from the same top-level object.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.ConsumerCreationParameters
import space.melnotia.sdk.entities.response.CreateConsumerResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class CreateConsumerResponseDeserializer : SocketIODeserializer<CreateConsumerResponse> {
    override fun deserialize(jsonObject: JSONObject): CreateConsumerResponse {
        // The cast gives null when "success" is missing or is not a JSON boolean, so the string
        // "true" does not count.
        val success = jsonObject.opt("success") as? Boolean
        val consumerCreationParameters = convertToCreationParameters(jsonObject)

        return CreateConsumerResponse(
            isSuccess = success,
            parameters = consumerCreationParameters
        )
    }

    private fun convertToCreationParameters(jsonObject: JSONObject): ConsumerCreationParameters {
        // Missing text fields become empty strings and a missing producerPaused becomes false; an
        // object value for rtpParameters comes through as its JSON text.
        return ConsumerCreationParameters(
            id = jsonObject.optString("id"),
            producerId = jsonObject.optString("producerId"),
            kind = jsonObject.optString("kind"),
            rtpParameters = jsonObject.optString("rtpParameters"),
            isProducerPaused = jsonObject.optBoolean("producerPaused"),
            appData = jsonObject.optJSONObject("appData")
        )
    }
}
