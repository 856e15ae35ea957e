package space.melnotia.sdk.channel

import com.google.gson.Gson
import org.json.JSONObject
import org.mediasoup.droid.Consumer
import org.mediasoup.droid.DataConsumer
import org.mediasoup.droid.Device
import org.mediasoup.droid.Producer
import org.mediasoup.droid.RecvTransport
import org.mediasoup.droid.SendTransport
import org.mediasoup.droid.Transport
import org.webrtc.MediaStreamTrack
import org.webrtc.RtpParameters
import space.melnotia.sdk.channel.transport.ConnectionState
import space.melnotia.sdk.channel.transport.ReceiveTransportListener
import space.melnotia.sdk.channel.transport.SendTransportListener
import space.melnotia.sdk.entities.ConsumerCreationParameters
import space.melnotia.sdk.entities.DataConsumerCreationParameters
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.TransportParameters
import space.melnotia.sdk.media.video.VideoSource

private fun isValid(transportParameters: TransportParameters): Boolean {
    return transportParameters.id != null
            && transportParameters.iceParameters != null
            && transportParameters.iceCandidates != null
            && transportParameters.dtlsParameters != null
            && transportParameters.sctpParameters != null
}

/**
 * Create a sending transport.
 *
 * @param listener             Send transport listener
 * @param transportParameters the server side send transport parameters.
 *
 * @return [SendTransport]
 */
internal fun Device.createSendTransport(
    listener: SendTransportListener,
    transportParameters: TransportParameters,
    appData: String?,
): SendTransport {
    // The !! assertions throw NullPointerException when a field is missing; sctpParameters is not
    // required here, so isValid is stricter than this call needs.
    return createSendTransport(
        listener,
        transportParameters.id!!,
        transportParameters.iceParameters!!,
        transportParameters.iceCandidates!!,
        transportParameters.dtlsParameters!!,
        null,
        null,
        appData,
    )
}

/**
 * Create a receiving transport.
 *
 * @param listener             Receive transport listener
 * @param transportParameters the server side receive transport parameters.
 *
 * @return [RecvTransport]
 */
internal fun Device.createReceiveTransport(
    listener: ReceiveTransportListener,
    transportParameters: TransportParameters,
    appData: String?,
): RecvTransport {
    // Unlike the send side, sctpParameters is passed and asserted non-null, so a receive transport
    // without SCTP data throws here.
    return createRecvTransport(
        listener,
        transportParameters.id!!,
        transportParameters.iceParameters!!,
        transportParameters.iceCandidates!!,
        transportParameters.dtlsParameters!!,
        transportParameters.sctpParameters!!,
        null,
        appData,
    )
}

internal fun Device.isH264DecoderSupported(): Boolean {
    // This is a plain substring match on the lowercased capabilities JSON, so "h264" appearing
    // anywhere counts, and null capabilities give false.
    return rtpCapabilities?.lowercase()?.contains("h264") ?: false
}

internal fun Device.load(rtpCapabilities: JSONObject) {
    load(rtpCapabilities.toString(), null)
}

internal fun Device.getCodecsList(): List<String> {
    // Codec names are lowercased and RTX entries are dropped, e.g. "video/VP8" and "video/rtx"
    // yield ["video/vp8"]; a null codecs list gives an empty list.
    return Gson().fromJson(rtpCapabilities, DeviceCapabilities::class.java)
        .codecs
        ?.mapNotNull { it.mimeType?.lowercase() }
        ?.filterNot { it.endsWith("/rtx") }
        ?: emptyList()
}

private fun SendTransport.produce(
    track: MediaStreamTrack,
    appData: String? = null,
    codecOptions: String? = null,
    codec: String? = null,
    encodings: List<RtpParameters.Encoding>? = null,
    onCloseListener: ((Producer) -> Unit)? = null,
): Producer {
    // The Kotlin lambda is rewrapped only when present, so a null listener stays null instead of
    // becoming a no-op.
    return produce(
        onCloseListener?.let { { producer: Producer -> onCloseListener(producer) } },
        track,
        encodings,
        codecOptions,
        codec,
        appData,
    )
}

internal fun RecvTransport.consume(
    parameters: ConsumerCreationParameters,
    onCloseListener: ((Consumer) -> Unit)? = null,
): Consumer {
    return consume(
        onCloseListener?.let { { consumer: Consumer -> onCloseListener(consumer) } },
        parameters.id,
        parameters.producerId,
        parameters.kind,
        parameters.rtpParameters,
        "${parameters.appData}",
    )
}

private fun isValid(parameters: DataConsumerCreationParameters): Boolean {
    return with(parameters) {
        consumerId != null
                && producerId != null
                && sctpStreamParameters?.streamId != null
    }
}

internal fun RecvTransport.consumeData(
    parameters: DataConsumerCreationParameters,
    listener: DataConsumer.Listener,
): DataConsumer {
    // Ids may be passed as null, but a missing streamId throws before the native call; isValid
    // checks all three beforehand.
    return consumeData(
        listener,
        parameters.consumerId?.value,
        parameters.producerId?.value,
        parameters.sctpStreamParameters?.streamId!!,
        parameters.label,
        parameters.protocol,
        "${parameters.appData}",
    )
}

internal fun Transport.updateIceData(transportParameters: TransportParameters?) {
    // A null parameter set leaves the transport unchanged, and each ICE field is applied only when
    // it is present.
    if (transportParameters == null) return
    transportParameters.iceServersDescription?.let { updateIceServers(it) }
    transportParameters.iceTransportPolicy?.let { updateIceTransportType(it) }
}

private fun Transport.isConnectionBroken(): Boolean {
    return ConnectionState.from(connectionState).isConnectionBroken()
}

/**
 * Only Disconnected and Failed count as broken; New, Checking and Closed do not.
 */
private fun ConnectionState.isConnectionBroken(): Boolean {
    return when (this) {
        ConnectionState.Disconnected,
        ConnectionState.Failed,
        -> true

        else -> false
    }
}

private fun Transport.isConnectionEstablished(): Boolean {
    return ConnectionState.from(connectionState).isConnectionEstablished()
}

/**
 * Both Connected and Completed count as established.
 */
private fun ConnectionState.isConnectionEstablished(): Boolean {
    return when (this) {
        ConnectionState.Connected,
        ConnectionState.Completed,
        -> true

        else -> false
    }
}

internal fun Transport.isConnectionNew(): Boolean {
    return ConnectionState.from(connectionState) == ConnectionState.New
}

internal val Producer.producerId get() = ProducerId(id)

/**
 * Initial layerIndex should be calculated as following:
 * - find the first encoding that has active=true
 * - return its index
 *
 * If none found, return -1.
 */
internal fun VideoSource.getInitialLayerIndex(): Int {
    // An empty list or one with no active encoding gives -1, matching indexOfFirst.
    return encodings.indexOfFirst { it.active }
}
