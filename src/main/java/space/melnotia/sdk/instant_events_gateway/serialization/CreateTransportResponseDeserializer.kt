/*
 * Maps the reply to a transport creation request into a CreateTransportResponse: deserialize reads
 * the success flag, and convertToTransportParameters copies the transport fields into
 * TransportParameters as strings.
 */
package space.melnotia.sdk.instant_events_gateway.serialization

import org.json.JSONObject
import space.melnotia.sdk.entities.TransportParameters
import space.melnotia.sdk.entities.response.CreateTransportResponse
import space.melnotia.sdk.instant_events_gateway.SocketIODeserializer

class CreateTransportResponseDeserializer : SocketIODeserializer<CreateTransportResponse> {

    override fun deserialize(jsonObject: JSONObject): CreateTransportResponse {
        val success = jsonObject.opt("success") as? Boolean
        val transportParameters = jsonObject.convertToTransportParameters()

        return CreateTransportResponse(success, transportParameters)
    }

    private fun JSONObject.convertToTransportParameters(): TransportParameters {
        // optString never returns null and turns a nested object or array into its JSON text, so
        // id and the ice, dtls and sctp parameters always arrive as strings, even when the server
        // sends them as structures.
        val id = optString("id")
        val iceParameters = optString("iceParameters")
        val iceCandidates = optString("iceCandidates")
        val dtlsParameters = optString("dtlsParameters")
        val sctpParameters = optString("sctpParameters")
        // Unlike the fields above, these two are read with getStringOrNull instead of optString,
        // so they are passed on as nullable values.
        val iceServers = getStringOrNull("iceServers")
        val iceTransportPolicy = getStringOrNull("iceTransportPolicy")

        return TransportParameters(
            id = id,
            iceParameters = iceParameters,
            iceCandidates = iceCandidates,
            dtlsParameters = dtlsParameters,
            sctpParameters = sctpParameters,
            iceServersDescription = iceServers,
            iceTransportPolicy = iceTransportPolicy
        )
    }
}
