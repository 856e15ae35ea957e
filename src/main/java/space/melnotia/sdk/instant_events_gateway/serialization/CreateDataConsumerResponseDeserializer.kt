/*
 * Turns the JSON reply to a data-consumer creation request into a CreateDataConsumerResponse.
 * deserialize reads the success flag and passes the same object to convertToCreationParameters,
 * which hands any nested sctpStreamParameters object to convertToSCTPStreamParameters; every field
 * is optional, so each one can end up null.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.DataConsumerCreationParameters
import space.melnotia.sdk.entities.DataConsumerId
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.SCTPStreamParameters
import space.melnotia.sdk.entities.response.CreateDataConsumerResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

internal class CreateDataConsumerResponseDeserializer : SocketIODeserializer<CreateDataConsumerResponse> {

    override fun deserialize(jsonObject: JSONObject): CreateDataConsumerResponse {
        // opt with a safe cast gives null both when the key is missing and when it holds a
        // non-Boolean value, such as the string "true".
        val success = jsonObject.opt("success") as? Boolean
        val creationParameters = jsonObject.convertToCreationParameters()

        return CreateDataConsumerResponse(success, creationParameters)
    }

    private fun JSONObject.convertToCreationParameters(): DataConsumerCreationParameters {

        val dataConsumerId = getStringOrNull("id")
        val dataProducerId = getStringOrNull("dataProducerId")
        val label = getStringOrNull("label")
        val protocol = getStringOrNull("protocol")
        val appData = optJSONObject("appData")

        // When sctpStreamParameters is absent, the field stays null instead of getting an
        // SCTPStreamParameters whose two values are both null.
        val sctpStreamParameters = optJSONObject("sctpStreamParameters")?.run {
            convertToSCTPStreamParameters()
        }

        // The ids are wrapped in their typed classes only when present, so a missing id gives a
        // null consumerId or producerId instead of a wrapper with nothing in it.
        return DataConsumerCreationParameters(
            consumerId = dataConsumerId?.let { DataConsumerId(it) },
            producerId = dataProducerId?.let { DataProducerId(it) },
            label = label,
            protocol = protocol,
            sctpStreamParameters = sctpStreamParameters,
            appData = appData
        )
    }

    private fun JSONObject.convertToSCTPStreamParameters(): SCTPStreamParameters {
        val streamId = getLongOrNull("streamId")
        val ordered = getBooleanOrNull("ordered")

        return SCTPStreamParameters(
            streamId = streamId,
            isOrdered = ordered
        )
    }

}
