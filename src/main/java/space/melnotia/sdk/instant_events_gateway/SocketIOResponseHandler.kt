/*
 * Turns the raw payloads that Socket.IO events and call acknowledgements deliver into typed Result
 * values, each holding either a domain object or an InstantEventError. Every public handler first
 * routes its input through handleRawResponse or a String check. A JSONObject goes to a freshly
 * built deserializer, and anything else goes to the public getErrorFromResponse(Any?), which picks
 * a private overload by runtime type. Call responses must also have a true isSuccess flag and,
 * where the payload is nullable, a non-null payload. Otherwise the same JSON is read again as a
 * generic response, which yields ServerErrorWithDetails, InvalidServerResponseFormat or
 * ServerError. The object holds no mutable state, so the handlers do not depend on the order in
 * which they are called.
 */
package space.melnotia.sdk.instant_events_gateway

import io.socket.client.SocketIOException
import io.socket.engineio.client.EngineIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONObject
import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.ConsumerCreationParameters
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.DataConsumerCreationParameters
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.ForceClosedProducerDTO
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerAppData
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerProducerIdDTO
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.TransportParameters
import space.melnotia.sdk.entities.permission.PeerGroupProducePermissionDTO
import space.melnotia.sdk.entities.permission.PeerProducePermissionDTO
import space.melnotia.sdk.entities.response.PeerDataResponse
import space.melnotia.sdk.entities.video_layers.ChangeConsumerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.RequestProducerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.SetProducerVideoLayerDTO
import space.melnotia.sdk.instant_events_gateway.serialization.ActivityConfirmationDataDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.AuthenticationErrorResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.ChangeConsumerVideoLayerDTODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.CreateConsumerResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.CreateDataConsumerResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.CreateProducerResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.CreateTransportResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.CustomEventDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.ForceClosedProducerDTODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.GetAudioObserverProducerResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.GetPeersResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.IceParametersResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.PeerAppDataDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.PeerDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.PeerProducerIdDTODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.ProducerDTODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.RequestProducerVideoLayerDTODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.ResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.RtpCapabilitiesResponseDeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.SetProducerVideoLayerDTODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.permission.PeerGroupProducePermissionDTODeserializer
import space.melnotia.sdk.instant_events_gateway.serialization.permission.PeerProducePermissionDTODeserializer

/**
 * Handles a response from a Socket.IO call or Socket.IO event.
 */
object SocketIOResponseHandler {
    /**
     * Log tag that logErrorOfGettingPeerWithoutParticipantId passes to LDSDKLogger.
     */
    private const val TAG = "SocketIOResponseHandler"

    /**
     * Compared by exact string equality with the errorCode read by
     * AuthenticationErrorResponseDeserializer. Only this value produces an AuthenticationError,
     * and any other code or casing falls through to the generic error path.
     */
    private const val AUTHENTICATION_ERROR_CODE = "unauthorized"

    // Socket.IO event responses

    fun handleJoinToChannelEventResponse(rawResponse: Any?): Result<Peer, InstantEventError> {
        // Event payloads carry the object itself with no success flag, so the deserialized value
        // is returned without an isSuccess check. A non-JSON payload becomes whatever failure
        // getErrorFromResponse(Any?) picks; for example, null gives Unknown.
        return handleRawResponse(rawResponse) { responseJson ->
            val peer = PeerDeserializer().deserialize(responseJson)

            // An empty participantId is only logged, not rejected.
            if (peer.participantId.isEmpty()) {
                logErrorOfGettingPeerWithoutParticipantId("channel.join", responseJson)
            }
            // The peer is returned as Success even when its participantId is empty, so callers
            // must cope with that case.
            Success(peer)
        }
    }

    fun handlePeerDisconnectedEventResponse(rawResponse: Any?): Result<PeerId, InstantEventError> {
        // The payload here is a bare ID string, not JSON. Any String, even an empty one, is
        // wrapped as the PeerId, and only non-String payloads are classified as errors. As a
        // result, the String overload of getErrorFromResponse is never reached from this handler.
        if (rawResponse is String) {
            return Success(PeerId(rawResponse))
        } else {
            return getErrorFromResponse(rawResponse)
        }
    }

    fun handlePeerAppDataUpdateEventResponse(rawResponse: Any?): Result<PeerAppData, InstantEventError> {
        // Like the other JSON event handlers below, this wraps the deserializer output in Success
        // without validating it. Any exception the deserializer throws propagates to the caller,
        // because no try/catch surrounds the call.
        return handleRawResponse(rawResponse) { responseJson ->
            val peerAppData = PeerAppDataDeserializer().deserialize(responseJson)
            Success(peerAppData)
        }
    }

    fun handleReceivedCustomEventResponse(rawResponse: Any?):
        Result<CustomEvent, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val customEvent = CustomEventDeserializer().deserialize(responseJson)
            Success(customEvent)
        }
    }

    fun handlePeerProducerChangedEventResponse(rawResponse: Any?):
        Result<ProducerDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val peerProducerDeserialize = ProducerDTODeserializer().deserialize(responseJson)
            Success(peerProducerDeserialize)
        }
    }

    fun handleUpdatedPeerProducerActiveStatusEventResponse(rawResponse: Any?):
        Result<PeerProducerIdDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val statusData = PeerProducerIdDTODeserializer().deserialize(responseJson)
            Success(statusData)
        }
    }

    fun handleProducerForceClosedEventResponse(rawResponse: Any?):
        Result<ForceClosedProducerDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val forceClosedProducerDTO =
                ForceClosedProducerDTODeserializer().deserialize(responseJson)
            Success(forceClosedProducerDTO)
        }
    }

    fun handleRequestProducerVideoLayerEventResponse(rawResponse: Any?):
        Result<RequestProducerVideoLayerDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val requestProducerVideoLayerDTO =
                RequestProducerVideoLayerDTODeserializer().deserialize(responseJson)
            Success(requestProducerVideoLayerDTO)
        }
    }

    fun handleSetProducerVideoLayerEventResponse(rawResponse: Any?):
        Result<SetProducerVideoLayerDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val setProducerVideoLayerDTO =
                SetProducerVideoLayerDTODeserializer().deserialize(responseJson)
            Success(setProducerVideoLayerDTO)
        }
    }

    fun handlePeerProducePermissionsChangeEventResponse(rawResponse: Any?):
        Result<PeerProducePermissionDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val data = PeerProducePermissionDTODeserializer().deserialize(responseJson)
            Success(data)
        }
    }

    fun handlePeerGroupProducePermissionsChangeEventResponse(rawResponse: Any?):
        Result<PeerGroupProducePermissionDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val data = PeerGroupProducePermissionDTODeserializer().deserialize(responseJson)
            Success(data)
        }
    }

    /**
     * Works the same way as handlePeerDisconnectedEventResponse: any String becomes the
     * ConsumerId, and anything else is turned into a failure according to its runtime type.
     */
    fun handleUpdatedConsumerStatusResponse(rawResponse: Any?): Result<ConsumerId, InstantEventError> {
        return if (rawResponse is String) {
            Success(ConsumerId(rawResponse))
        } else {
            getErrorFromResponse(rawResponse)
        }
    }

    fun handleChangeConsumerVideoLayerEventResponse(
        rawResponse: Any?,
    ): Result<ChangeConsumerVideoLayerDTO, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val changeConsumerVideoLayerDTO =
                ChangeConsumerVideoLayerDTODeserializer().deserialize(responseJson)
            Success(changeConsumerVideoLayerDTO)
        }
    }

    fun handleActivityConfirmationRequiredEventResponse(
        rawResponse: Any?,
    ): Result<ActivityConfirmationData, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            val requiredEvent =
                ActivityConfirmationDataDeserializer().deserialize(responseJson)
            Success(requiredEvent)
        }
    }

    // Socket.IO call responses

    fun handleGetRtpCapabilitiesResponse(rawResponse: Any?): Result<JSONObject, InstantEventError> {
        // Inside the lambda, responseJson is typed as JSONObject, so this call resolves to the
        // private JSONObject overload of the same name instead of recursing into this public one.
        // Each call handler below relies on the same overload resolution.
        return handleRawResponse(rawResponse) { responseJson ->
            handleGetRtpCapabilitiesResponse(responseJson)
        }
    }

    fun handleGetIceParametersResponse(rawResponse: Any?): Result<JSONObject, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleGetIceParametersResponse(responseJson)
        }
    }

    fun handleCreateTransportResponse(
        rawResponse: Any?,
    ): Result<TransportParameters, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleCreateTransportResponse(responseJson)
        }
    }

    fun handleGetAudioObserverProducerResponse(rawResponse: Any?):
        Result<DataProducerId, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleGetAudioObserverProducerResponse(responseJson)
        }
    }

    fun handleCreateProducerResponse(rawResponse: Any?): Result<ProducerId, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleCreateProducerResponse(responseJson)
        }
    }

    fun handleCreateDataConsumerResponse(rawResponse: Any?):
        Result<DataConsumerCreationParameters, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleCreateDataConsumerResponse(responseJson)
        }
    }

    fun handleCreateConsumerResponse(rawResponse: Any?):
        Result<ConsumerCreationParameters, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleCreateConsumerResponse(responseJson)
        }
    }

    fun handleGetPeersResponse(rawResponse: Any?): Result<List<PeerDataResponse>, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleGetPeersResponse(responseJson)
        }
    }

    /**
     * For calls whose acknowledgement carries only a success flag; Unit stands in for the absent
     * payload.
     */
    fun handleStatusResponse(rawResponse: Any?): Result<Unit, InstantEventError> {
        return handleRawResponse(rawResponse) { responseJson ->
            handleStatusResponse(responseJson)
        }
    }

    /**
     * Returns a failure based on the type of given data.
     */
    fun getErrorFromResponse(response: Any?): Failure<InstantEventError> {
        // Each branch smart-casts response, so the call inside it binds at compile time to the
        // private overload for that type instead of recursing here. Null and every other type,
        // such as a JSONArray or an unrelated exception, give Unknown.
        return when (response) {
            is JSONObject -> getErrorFromResponse(response)
            is SocketIOException -> getErrorFromResponse(response)
            is EngineIOException -> getErrorFromResponse(response)
            is String -> getErrorFromResponse(response)
            else -> Failure(InstantEventError.Unknown)
        }
    }

    /**
     * Checks whether the received response contains an authentication error or not.
     */
    fun isAuthenticationError(response: Any?): Boolean {
        // Non-JSON responses, including null and exceptions, are never treated as authentication
        // errors.
        if (response !is JSONObject) return false
        // The dedicated authentication check runs first. When the code does not match, it returns
        // null and the generic JSON error is used instead, so the extension then judges a
        // ServerErrorWithDetails, InvalidServerResponseFormat or ServerError.
        val error =
            (getAuthenticationErrorFromResponse(response) ?: getErrorFromResponse(response)).error
        // Called on the error to reach the top-level extension of the same name in this package;
        // an unqualified call with the error as argument would resolve to this member and recurse
        // forever.
        return error.isAuthenticationError()
    }

    // Raw responses handling

    private fun handleGetRtpCapabilitiesResponse(responseJson: JSONObject):
        Result<JSONObject, InstantEventError> {
        val getRtpCapabilitiesResponse =
            RtpCapabilitiesResponseDeserializer().deserialize(responseJson)
        val rtpCapabilities = getRtpCapabilitiesResponse.rtpCapabilities
        // isSuccess is compared with true so that a missing (null) flag counts as a failure. For
        // example, a body with a true flag but no capabilities and no error message fails this
        // test and becomes InvalidServerResponseFormat.
        if (getRtpCapabilitiesResponse.isSuccess == true && rtpCapabilities != null) {
            return Success(rtpCapabilities)
        } else {
            return getErrorFromResponse(responseJson)
        }
    }

    private fun handleGetIceParametersResponse(responseJson: JSONObject):
        Result<JSONObject, InstantEventError> {
        val getIceParametersResponse = IceParametersResponseDeserializer().deserialize(responseJson)
        val iceParameters = getIceParametersResponse.iceParameters
        if (getIceParametersResponse.isSuccess == true && iceParameters != null) {
            return Success(iceParameters)
        } else {
            return getErrorFromResponse(responseJson)
        }
    }

    private fun handleCreateTransportResponse(
        jsonObject: JSONObject,
    ): Result<TransportParameters, InstantEventError> {
        val createTransport = CreateTransportResponseDeserializer().deserialize(jsonObject)
        val transportParameters = createTransport.transportParameters
        if (createTransport.isSuccess == true && transportParameters != null) {
            return Success(transportParameters)
        } else {
            return getErrorFromResponse(jsonObject)
        }
    }

    private fun handleGetAudioObserverProducerResponse(responseJson: JSONObject):
        Result<DataProducerId, InstantEventError> {
        val getAudioObserverProducerResponse =
            GetAudioObserverProducerResponseDeserializer().deserialize(responseJson)
        // Unlike the transport and consumer handlers, this checks only the flag. producerId is
        // returned exactly as the deserializer produced it, with no null check in this method.
        if (getAudioObserverProducerResponse.isSuccess == true) {
            return Success(getAudioObserverProducerResponse.producerId)
        } else {
            return getErrorFromResponse(responseJson)
        }
    }

    private fun handleCreateProducerResponse(jsonObject: JSONObject):
        Result<ProducerId, InstantEventError> {
        val response = CreateProducerResponseDeserializer().deserialize(jsonObject)
        // Uses the same flag-only check as the audio observer handler, so success depends on
        // isSuccess alone.
        if (response.isSuccess == true) {
            return Success(response.producerId)
        } else {
            return getErrorFromResponse(jsonObject)
        }
    }

    private fun handleCreateDataConsumerResponse(
        jsonObject: JSONObject,
    ): Result<DataConsumerCreationParameters, InstantEventError> {
        val response = CreateDataConsumerResponseDeserializer().deserialize(jsonObject)
        val parameters = response.parameters
        // Both conditions must hold. A response with a true flag, no parameters and no error
        // message fails here and comes back as InvalidServerResponseFormat carrying the whole
        // JSON.
        if (response.isSuccess == true && parameters != null) {
            return Success(parameters)
        } else {
            return getErrorFromResponse(jsonObject)
        }
    }

    private fun handleCreateConsumerResponse(
        jsonObject: JSONObject,
    ): Result<ConsumerCreationParameters, InstantEventError> {
        val response = CreateConsumerResponseDeserializer().deserialize(jsonObject)
        val parameters = response.parameters
        if (response.isSuccess == true && parameters != null) {
            return Success(parameters)
        } else {
            return getErrorFromResponse(jsonObject)
        }
    }

    private fun handleGetPeersResponse(responseJson: JSONObject):
        Result<List<PeerDataResponse>, InstantEventError> {
        val getPeersResponse = GetPeersResponseDeserializer().deserialize(responseJson)
        // Logging runs before the success check, so peers without a participantId are logged even
        // when the response is then returned as a failure. One log entry is written per such peer,
        // each containing the full response JSON, and those peers are not filtered out of the
        // returned list.
        getPeersResponse.peerDataResponseList.forEach { peerData ->
            if (peerData.peer.participantId.isEmpty()) {
                logErrorOfGettingPeerWithoutParticipantId("channel.getPeers", responseJson)
            }
        }

        // A true flag with an empty peer list is still a success, returned as an empty list.
        if (getPeersResponse.isSuccess == true) {
            return Success(getPeersResponse.peerDataResponseList)
        } else {
            return getErrorFromResponse(responseJson)
        }
    }

    private fun handleStatusResponse(responseJson: JSONObject): Result<Unit, InstantEventError> {
        // Only the generic success flag is read. On failure, getErrorFromResponse deserializes the
        // same JSON a second time to extract the error details.
        val statusResponse = ResponseDeserializer().deserialize(responseJson)

        if (statusResponse.isSuccess == true) {
            return Success(Unit)
        } else {
            return getErrorFromResponse(responseJson)
        }
    }

    // Utils

    private fun <T> handleRawResponse(
        rawResponse: Any?,
        jsonObjectHandler: (JSONObject) -> Result<T, InstantEventError>,
    ): Result<T, InstantEventError> {
        // Only JSONObject payloads reach jsonObjectHandler. Strings, arrays, exceptions and null
        // are classified by getErrorFromResponse(Any?).
        return when (rawResponse) {
            is JSONObject -> jsonObjectHandler(rawResponse)
            else -> {
                // The returned Failure has no value type, so it fits Result<T, InstantEventError>
                // for any T the caller expects.
                getErrorFromResponse(rawResponse)
            }
        }
    }

    /**
     * Tries to deserialize the received response into an authentication error response. If the deserialized
     * response contains a correct authentication error code returns a [InstantEventError.AuthenticationError]
     * failure. Otherwise it returns null.
     */
    private fun getAuthenticationErrorFromResponse(responseJson: JSONObject): Failure<InstantEventError>? {
        // Runs on any JSON object, not just error bodies, and yields null unless the deserialized
        // errorCode equals AUTHENTICATION_ERROR_CODE.
        val authenticationError = AuthenticationErrorResponseDeserializer().deserialize(responseJson)
        return if (authenticationError.errorCode == AUTHENTICATION_ERROR_CODE) {
            // message, cause and errorCode are passed through as read, so the resulting error
            // keeps the server's own wording and code.
            Failure(
                InstantEventError.AuthenticationError(
                    authenticationError.message,
                    authenticationError.cause,
                    authenticationError.errorCode
                )
            )
        } else {
            null
        }
    }

    /**
     * Tries to deserialize the received response into a generic response. If the deserialized
     * response contains: <br/><br/>
     * - Error message - returns [InstantEventError.ServerErrorWithDetails] failure.<br/>
     * - No error message and successful flag - returns [InstantEventError.InvalidServerResponseFormat]
     * failure.<br/>
     * - No error message and failed flag - returns [InstantEventError.ServerError] failure.
     */
    private fun getErrorFromResponse(responseJson: JSONObject): Failure<InstantEventError> {
        // Every JSON error path passes through here, including bodies whose success flag is true
        // but whose specific payload was missing.
        val rawServerResponse = ResponseDeserializer().deserialize(responseJson)
        val errorMessage = rawServerResponse.errorMessage

        // An error message takes priority over the flag. Even a response with a true success flag
        // is reported as ServerErrorWithDetails when it carries one, together with
        // errorCodeTextValue.
        if (errorMessage != null) {
            return Failure(
                InstantEventError.ServerErrorWithDetails(
                    errorMessage,
                    rawServerResponse.errorCodeTextValue
                )
            )
        } else if (rawServerResponse.isSuccess == true) {
            // Reached when the server reports success but the caller's payload check failed, for
            // example when transport parameters are missing. The raw JSON is kept in the error so
            // the body can be inspected.
            return Failure(InstantEventError.InvalidServerResponseFormat(responseJson))
        } else {
            // Covers both a false flag and a missing flag, since null == true evaluates to false.
            return Failure(InstantEventError.ServerError)
        }
    }

    /**
     * Returns [InstantEventError.Timeout] failure if received exception contains timeout error,
     * [InstantEventError.Unknown] failure otherwise.
     */
    private fun getErrorFromResponse(responseException: SocketIOException): Failure<InstantEventError> {
        // Uses exact equality with the timeout text, so a longer message that merely contains that
        // text gives Unknown, and so does a null message.
        return if (responseException.message == ResponseError.TIMEOUT.value) {
            Failure(InstantEventError.Timeout)
        } else {
            Failure(InstantEventError.Unknown)
        }
    }

    /**
     * Returns [InstantEventError.UnknownHost] failure if received exception contains unknown host error,
     * [InstantEventError.Timeout] failure if received exception contains timeout error,
     * [InstantEventError.Unknown] failure otherwise.
     */
    private fun getErrorFromResponse(responseException: EngineIOException): Failure<InstantEventError> {
        // Only the cause is inspected, never the message. An EngineIOException with no cause, or
        // with a cause of another type, gives Unknown.
        return when (responseException.cause) {
            is UnknownHostException -> Failure(InstantEventError.UnknownHost)
            is SocketTimeoutException -> Failure(InstantEventError.Timeout)
            else -> Failure(InstantEventError.Unknown)
        }
    }

    /**
     * Returns [InstantEventError.Timeout] failure if received string contains ping timeout error,
     * [InstantEventError.Unknown] failure otherwise.
     */
    private fun getErrorFromResponse(responseString: String): Failure<InstantEventError> {
        // Uses an exact, case-sensitive match against the ping-timeout text. Every other string,
        // including an empty one, gives Unknown.
        return if (responseString == ResponseError.PING_TIMEOUT.value) {
            Failure(InstantEventError.Timeout)
        } else {
            Failure(InstantEventError.Unknown)
        }
    }

    internal fun logErrorOfGettingPeerWithoutParticipantId(
        eventName: String,
        responseJson: JSONObject
    ) {
        // The whole response JSON is embedded through its toString, so the log shows every field
        // the server sent, not just the offending peer.
        val message = "Received a peer without participant id on \"$eventName\" event.\n" +
            "Received response: $responseJson"
        // Only logs; the caller still decides what happens to the peer, and both callers in this
        // object keep it.
        LDSDKLogger.logError(TAG, message)
    }
}
