/*
 * Wraps one mediasoup Device with one receive transport and one send transport, and keeps local
 * producers, consumers and data consumers in step with the server through InstantEventsGateway
 * calls. Setup runs in order: loadRtpCapabilities caches the server capabilities, loadDevice loads
 * a Device with them, and createTransports asks the server for a receive transport and then a send
 * transport. Producing or consuming returns null while the needed transport or capabilities are
 * missing. Producers are kept in ProducersStorage, looked up by media source or by id. The
 * transport listeners write pending DTLS parameters and restart states into shared fields, and
 * createTransports and restartTransport read those fields to recover a broken connection.
 */
package space.melnotia.sdk.channel

import com.google.gson.Gson
import org.json.JSONObject
import org.mediasoup.droid.Consumer
import org.mediasoup.droid.DataConsumer
import org.mediasoup.droid.Device
import org.mediasoup.droid.PeerConnection.Options
import org.mediasoup.droid.Producer
import org.mediasoup.droid.RecvTransport
import org.mediasoup.droid.SendTransport
import org.mediasoup.droid.Transport
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpParameters
import space.melnotia.sdk.EglBaseHolder
import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.fold
import space.melnotia.sdk.ifFailure
import space.melnotia.sdk.ifSuccess
import space.melnotia.sdk.map
import space.melnotia.sdk.channel.transport.ConnectionState
import space.melnotia.sdk.channel.transport.ReceiveTransportListener
import space.melnotia.sdk.channel.transport.SendTransportListener
import space.melnotia.sdk.channel.transport.TransportErrorListener
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.debug.logInfo
import space.melnotia.sdk.entities.AudioProducerAppData
import space.melnotia.sdk.entities.ConsumerCreationParameters
import space.melnotia.sdk.entities.ConsumerCreationResult
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.DataConsumerCreationParameters
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.TransportParameters
import space.melnotia.sdk.entities.VideoProducerAppData
import space.melnotia.sdk.extensions.isDisposed
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasAlreadyCreatedErrorCode
import space.melnotia.sdk.instant_events_gateway.hasForbiddenErrorCode
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.MediaSourceId
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.VideoSource

/**
 * Holds at most one Device at a time; dispose releases the transports, the device, the cached
 * capabilities and the stored producers, so loadRtpCapabilities and loadDevice can run again
 * afterwards.
 */
internal class DeviceHolder(
    private val gateway: InstantEventsGateway,
) {
    /**
     * Null until loadDevice runs and again after dispose; every transport and capability lookup
     * goes through it.
     */
    private var device: Device? = null
    /**
     * Server capabilities cached by loadRtpCapabilities and passed to Device.load; while non-null,
     * loadRtpCapabilities does not ask the server again.
     */
    private var rtpCapabilities: JSONObject? = null
    private val producersStorage = ProducersStorage()

    var sendTransport: SendTransport? = null
    /**
     * Kept after the send transport is created so onConnect can reapply the ICE servers and ICE
     * policy from it.
     */
    private var sendTransportParameters: TransportParameters? = null
    /**
     * Non-null only after a failed connect of the send transport, and cleared by a later
     * successful connect; createTransports uses it to retry the connect through startTransport.
     */
    private var sendTransportDTLSParameters: String? = null
    /**
     * The setter ignores writes of the current value and calls restartedAction only on a change to
     * RESTARTED. Repeated Connected or Completed events therefore fire it once, and
     * updateTransportIceParameters resets the field to null so the next established state counts
     * again. Setting RESTARTED requires a send transport, because its id is forced non-null.
     */
    var sendTransportRestartState: TransportRestartState? = null
        set(value) {
            if (field != value) {
                field = value
                if (value == TransportRestartState.RESTARTED) {
                    restartedAction?.invoke(sendTransport?.id!!)
                }
            }
        }

    var receiveTransport: RecvTransport? = null
    private var receiveTransportParameters: TransportParameters? = null
    private var receiveTransportDTLSParameters: String? = null
    /**
     * Same rule as the send restart state: restartedAction runs once per change to RESTARTED, with
     * the receive transport id, which must then be present.
     */
    var receiveTransportRestartState: TransportRestartState? = null
        set(value) {
            if (field != value) {
                field = value
                if (value == TransportRestartState.RESTARTED) {
                    restartedAction?.invoke(receiveTransport?.id!!)
                }
            }
        }

    /**
     * Shared by both transports and replaced on every restartTransport call, so only the most
     * recent callback runs when either transport reaches RESTARTED.
     */
    private var restartedAction: ((transportId: String) -> Unit)? = null
    /**
     * Builds a small JSON string with the local peer id, which is passed as app data when either
     * transport is created.
     */
    private fun getAppData() = "{\"peerId\": \"${gateway.myPeerId?.value}\"}"

    /**
     * Three outcomes: null when the receive transport does not exist yet, Failure carrying the
     * gateway error, and Success whose value is null when the server answered but the local data
     * consumer could not be built.
     */
    suspend fun createDataConsumerRemotely(
        producerId: DataProducerId,
        channelId: ChannelId,
        listener: DataConsumer.Listener,
    ): Result<DataConsumer?, InstantEventError>? {
        val transportId = receiveTransport?.id
        if (transportId == null) {
            LDSDKLogger.logInfo(
                TAG,
                "Skip creating data consumer: receive transport is not initialized yet.",
            )
            return null
        }
        return gateway
            .createDataConsumer(transportId, producerId, channelId)
            .map(
                successAction = { parameters ->
                    val consumer = createDataConsumer(
                        parameters = parameters,
                        listener = listener,
                    )
                    LDSDKLogger.logDebug(TAG, "createDataConsumer success")
                    Success(value = consumer)
                },
                errorAction = { Failure(error = it) },
            )
    }

    /**
     * Checks the server parameters before building locally, because consumeData forces the SCTP
     * stream id non-null.
     */
    private fun createDataConsumer(
        parameters: DataConsumerCreationParameters,
        listener: DataConsumer.Listener,
    ): DataConsumer? {
        if (!isValid(parameters)) {
            LDSDKLogger.logError(
                TAG,
                "createDataConsumer: Failed to create data consumer in receive transport with $parameters",
            )
            return null
        }
        val dataConsumer = receiveTransport?.consumeData(parameters, listener)
        if (dataConsumer == null) LDSDKLogger.logError(
            TAG,
            "Failed to create data consumer in receive transport",
        )
        return dataConsumer
    }

    /**
     * Returns null rather than Failure when the receive transport or the loaded device
     * capabilities are missing, so callers can tell "not ready yet" apart from a server error.
     */
    suspend fun createConsumer(producerData: ProducerDTO): Result<ConsumerCreationResult, InstantEventError>? {
        LDSDKLogger.logDebug(TAG, "createConsumer started")
        val transportId = receiveTransport?.id
        if (transportId == null) {
            LDSDKLogger.logInfo(
                TAG,
                "Skip creating consumer: receive transport is not initialized yet.",
                )
            return null
        }
        // Reads the capabilities of the loaded Device, not the cached server ones, so this needs
        // loadDevice to have run first; the string is parsed into a JSONObject for the gateway.
        val rtpCapabilities = device?.rtpCapabilities?.let(::JSONObject)
        if (rtpCapabilities == null) {
            LDSDKLogger.logInfo(
                TAG,
                "Skip creating consumer: RTP capabilities are not initialized yet.",
                )
            return null
        }
        return gateway
            .createConsumer(transportId, producerData, rtpCapabilities)
            .map(
                successAction = { params ->
                    val result = createConsumer(params)
                    LDSDKLogger.logDebug(TAG, "createConsumer success")
                    Success(value = result)
                },
                errorAction = { Failure(error = it) },
            )
    }

    /**
     * Builds the local consumer and pauses it at once. The result carries the inverse of
     * isProducerPaused: for example, isProducerPaused false gives isRemoteProducerResumed true.
     * The consumer in the result can be null if the transport is missing or consume returned
     * nothing.
     */
    private fun createConsumer(parameters: ConsumerCreationParameters): ConsumerCreationResult {
        val onCloseListener: (Consumer) -> Unit = {}
        val consumer = receiveTransport?.consume(parameters, onCloseListener)
        if (consumer == null) LDSDKLogger.logError(
            TAG,
            "Failed to create consumer in receive transport",
        )
        // Local pause right after creation; resuming it is left to the caller, and
        // resumeConsumerRemotely only changes the server side.
        consumer?.pause()
        return ConsumerCreationResult(
            consumer = consumer,
            isRemoteProducerResumed = !parameters.isProducerPaused,
        )
    }

    /**
     * Acts only on the server consumer; the local Consumer object is not touched, and the result
     * is returned after logging.
     */
    suspend fun resumeConsumerRemotely(consumerId: ConsumerId): Result<Unit, InstantEventError> {
        LDSDKLogger.logDebug(TAG, "resumeConsumer started")
        return gateway.resumeConsumer(
            consumerId = consumerId,
        ).ifSuccess {
            LDSDKLogger.logDebug(TAG, "resumeConsumer success")
        }.ifFailure {
            LDSDKLogger.logError(TAG, "resumeConsumer: failed to resume consumer -> $it")
        }
    }

    suspend fun pauseConsumerRemotely(consumerId: ConsumerId): Result<Unit, InstantEventError> {
        LDSDKLogger.logDebug(TAG, "pauseConsumer started")
        return gateway.pauseConsumer(
            consumerId = consumerId,
        ).ifSuccess {
            LDSDKLogger.logDebug(TAG, "pauseConsumer success")
        }.ifFailure {
            LDSDKLogger.logError(TAG, "pauseConsumer: failed to pause consumer -> $it")
        }
    }

    suspend fun closeConsumerRemotely(consumerId: ConsumerId): Result<Unit, InstantEventError> {
        LDSDKLogger.logDebug(TAG, "closeConsumer started")
        return gateway.closeConsumer(
            consumerId = consumerId,
        ).ifSuccess {
            LDSDKLogger.logDebug(TAG, "closeConsumer success")
        }.ifFailure {
            LDSDKLogger.logError(TAG, "closeConsumer: failed to close consumer -> $it")
        }
    }

    /**
     * Sends the layer index to the server unchanged, unlike setProducerVideoLayer, which also adds
     * one for the local producer.
     */
    suspend fun changeConsumerVideoLayer(
        consumerId: ConsumerId,
        layerIndex: Int,
    ): Result<Unit, InstantEventError> {
        LDSDKLogger.logDebug(TAG, "changeConsumerVideoLayer started")
        return gateway
            .changeConsumerVideoLayer(
                consumerId = consumerId,
                layerIndex = layerIndex,
            )
            .ifSuccess {
                LDSDKLogger.logDebug(TAG, "changeConsumerVideoLayer success")
            }.ifFailure {
                LDSDKLogger.logError(
                    TAG,
                    "changeConsumerVideoLayer: failed to change consumer video layer -> $it",
                )
            }
    }

    /**
     * Returns the server id of the audio-observer data producer, with logging on both branches; it
     * can be passed on to createDataConsumerRemotely.
     */
    suspend fun getAudioObserverProducerId(): Result<DataProducerId, InstantEventError> {
        return gateway
            .getAudioObserverProducerId()
            .map(
                successAction = {
                    LDSDKLogger.logDebug(TAG, "getAudioObserverProducer success")
                    Success(value = it)
                },
                errorAction = {
                    LDSDKLogger.logError(TAG, "Failed to get audio observer producer id: $it")
                    Failure(error = it)
                },
            )
    }

    /**
     * Null means success, but also that nothing was produced, because the track was disposed or no
     * send transport exists. Failure is returned only when the producer came back without a usable
     * id.
     */
    suspend fun createProducer(mediaSource: MediaSource): Result<Unit, InstantEventError>? {
        return produceMediaSource(mediaSource)
            ?.let { producer ->
                val producerId = producer.id
                val failedProducerId = FailedProducerId.getFailedId(producerId)
                if (producerId.isNullOrEmpty() || failedProducerId != null) {
                    // A rejected producer is closed and never stored, so getProducer for this
                    // source still returns the previous entry, if any.
                    producer.close()
                    LDSDKLogger.logError(
                        TAG,
                        "Created producer without id!",
                    )
                    when (failedProducerId) {
                        FailedProducerId.DUPLICATE, FailedProducerId.FORBIDDEN -> Failure(
                            error = InstantEventError.ServerError,
                        )
                        else -> Failure(error = InstantEventError.Unknown)
                    }
                } else {
                    producersStorage.addProducer(mediaSource, producer)
                    // Reads back the layer index written by getVideoProducerAppData and applies
                    // it. For example, if the second encoding is the first active one, the index
                    // is 1 and the local max spatial layer becomes 2. The result of
                    // setProducerVideoLayer is ignored.
                    if (mediaSource is VideoSource) {
                        producer.appData
                            ?.let {
                                Gson().fromJson(
                                    it,
                                    VideoProducerAppData::class.java,
                                ).currentVideoLayerIndex
                            }?.let { layerIndex ->
                                setProducerVideoLayer(
                                    producerId = producer.getProducerId(),
                                    layerIndex = layerIndex,
                                )
                            }
                    }
                    null
                }
            }
    }

    private fun produceMediaSource(mediaSource: MediaSource): Producer? {
        // A disposed track yields no producer, and createProducer then returns null as well.
        if (mediaSource.mediaStreamTrack.isDisposed()) return null
        mediaSource.mediaStreamTrack.setEnabled(true)
        // The cast follows the declared kind, so a source whose kind does not match its class
        // throws ClassCastException here.
        val appData = when (mediaSource.kind) {
            MediaKind.VIDEO -> getVideoProducerAppData(mediaSource as VideoSource)
            MediaKind.AUDIO -> getAudioProducerAppData(mediaSource as AudioSource)
        }
        val onCloseListener: (Producer) -> Unit = {}
        // produce calls onProduce of the send transport listener, which waits for the server to
        // answer, so the Producer returned here already has its server or sentinel id.
        return sendTransport?.produce(
            mediaSource.mediaStreamTrack,
            appData.convertToJsonSting(),
            encodings = mediaSource.encodings,
            onCloseListener = onCloseListener,
        )
    }

    /**
     * Null when no producer is stored for the source. The server is resumed first, and the local
     * producer only after the server call succeeds.
     */
    suspend fun resumeProducer(mediaSource: MediaSource): Result<Unit, InstantEventError>? {
        LDSDKLogger.logDebug(TAG, "resumeProducer started")
        return getProducer(mediaSource)
            ?.let { producer ->
                gateway
                    .resumeProducer(
                        producerId = producer.getProducerId(),
                    )
                    .ifSuccess {
                        producer.resume()
                        LDSDKLogger.logDebug(TAG, "resumeProducer success")
                    }.ifFailure {
                        LDSDKLogger.logError(TAG, "resumeProducer: failed to resume producer -> $it")
                    }
            }
    }

    /**
     * Same order as resumeProducer: the local producer is paused only after the server pause
     * succeeds, and a missing producer gives null.
     */
    suspend fun pauseProducer(mediaSource: MediaSource): Result<Unit, InstantEventError>? {
        LDSDKLogger.logDebug(TAG, "pauseProducer started")
        return getProducer(mediaSource)
            ?.let { producer ->
                gateway
                    .pauseProducer(
                        producerId = producer.getProducerId(),
                    )
                    .ifSuccess {
                        producer.pause()
                        LDSDKLogger.logDebug(TAG, "pauseProducer success")
                    }
                    .ifFailure {
                        LDSDKLogger.logError(TAG, "pauseProducer: failed to pause producer -> $it")
                    }
            }
    }

    /**
     * The local producer is closed and removed whether the server stop succeeds or fails, so the
     * source is always freed locally, while a Failure is still returned to the caller.
     */
    suspend fun stopProducer(mediaSource: MediaSource): Result<Unit, InstantEventError>? {
        LDSDKLogger.logDebug(TAG, "stopProducer started")
        return getProducer(mediaSource)
            ?.let { producer ->
                gateway
                    .stopProducer(
                        producerId = producer.getProducerId(),
                    ).ifSuccess {
                        removeAndCloseProducer(producer)
                        LDSDKLogger.logDebug(TAG, "stopProducer success")
                    }.ifFailure {
                        removeAndCloseProducer(producer)
                        LDSDKLogger.logError(TAG, "stopProducer: failed to stop producer -> $it")
                    }
            }
    }

    /**
     * Stops a producer on the server by id only, without touching ProducersStorage, and discards
     * the result.
     */
    suspend fun stopInconsistentProducer(producerId: ProducerId) {
        gateway.stopProducer(producerId)
    }

    fun getProducer(mediaSource: MediaSource): Producer? {
        return producersStorage.getProducer(mediaSource)
    }

    fun getProducer(producerId: ProducerId): Producer? {
        return producersStorage.getProducer(producerId)
    }

    fun getProducers(): List<Producer> {
        return producersStorage.getProducers()
    }

    fun getProducerMediaSourceId(producerId: ProducerId): MediaSourceId? {
        return producersStorage.getProducerMediaSourceId(producerId)
    }

    /**
     * Closes only if still open, but removes from storage in both cases, so an already-closed
     * producer is still dropped.
     */
    fun removeAndCloseProducer(producer: Producer) {
        if (!producer.isClosed) {
            producer.close()
        }
        producersStorage.removeProducer(producer)
    }

    /**
     * Only tells the server the requested layer; no local producer setting changes here.
     */
    suspend fun requestProducerVideoLayer(
        producerId: ProducerId,
        layerIndex: Int,
    ): Result<Unit, InstantEventError> {
        LDSDKLogger.logDebug(TAG, "requestProducerVideoLayer started")
        return gateway
            .requestProducerVideoLayer(
                producerId = producerId,
                layerIndex = layerIndex,
            )
            .ifSuccess {
                LDSDKLogger.logDebug(TAG, "requestProducerVideoLayer success")
            }.ifFailure {
                LDSDKLogger.logError(
                    TAG,
                    "requestProducerVideoLayer: failed to change producer video layer -> $it",
                )
            }
    }

    suspend fun setProducerVideoLayer(
        producerId: ProducerId,
        layerIndex: Int,
    ): Result<Unit, InstantEventError> {
        LDSDKLogger.logDebug(TAG, "setProducerVideoLayer started")
        // The local max spatial layer is one more than the index (index 0 gives layer 1). It is
        // set before the server call and kept even if that call fails.
        producersStorage.getProducer(producerId)?.setMaxSpatialLayer(layerIndex.toLayerNumber())
        return gateway
            .setProducerVideoLayer(
                producerId = producerId,
                layerIndex = layerIndex,
            )
            .ifSuccess {
                LDSDKLogger.logDebug(TAG, "setProducerVideoLayer success")
            }.ifFailure {
                LDSDKLogger.logError(
                    TAG,
                    "setProducerVideoLayer: failed to change producer video layer -> $it",
                )
            }
    }

    /**
     * Transports are released before the device that created them. Clearing rtpCapabilities makes
     * the next loadRtpCapabilities fetch them again.
     */
    fun dispose() {
        LDSDKLogger.logDebug(TAG, "Device is being disposed")
        disposeTransports()
        device?.dispose()
        device = null
        rtpCapabilities = null
        producersStorage.clear()
        LDSDKLogger.logDebug(TAG, "Device has been disposed")
    }

    suspend fun loadRtpCapabilities(): Result<Unit, InstantEventError> {
        // Cached capabilities short-circuit the server call; only dispose clears them.
        if (rtpCapabilities != null) return Success(value = Unit)

        LDSDKLogger.logDebug(TAG, "loadRtpCapabilities started")
        return gateway
            .getRtpCapabilities()
            .map(
                successAction = { rtpCapabilities ->
                    this.rtpCapabilities = rtpCapabilities
                    LDSDKLogger.logDebug(TAG, "loadRtpCapabilities success")
                    Success(value = Unit)
                },
                errorAction = { Failure(error = it) },
            )
    }

    /**
     * Reuses an existing device that was created but not loaded. Otherwise it builds one with the
     * shared EGL-based codec factories, then checks the loaded capabilities for H264.
     */
    fun loadDevice() {
        if (device?.isLoaded == true) {
            LDSDKLogger.logDebug(TAG, "Device is already loaded")
            return
        }
        LDSDKLogger.logDebug(TAG, "Loading device")
        if (device == null) {
            device = createDevice()
        }
        device?.load(rtpCapabilities)
        // If the loaded capabilities do not mention h264 in any letter case, the device is
        // disposed and rebuilt once without peer connection options, then loaded again; the second
        // result is not checked.
        if (device?.isH264DecoderSupported() != true) {
            device?.dispose()
            device = createDeviceWithBuiltinVideoDecoderFactory()
            device?.load(rtpCapabilities)
        }
        LDSDKLogger.logDebug(TAG, "Device is loaded: ${device?.rtpCapabilities}")
        // Logs the codec list as one string in a map, for example "[audio/opus, video/vp8]" after
        // getCodecsList drops the rtx entries.
        mapOf("codecs" to device?.getCodecsList().toString())
            .let { LDSDKLogger.logInfo(TAG, "Supported capabilities", it) }
    }

    /**
     * True when at least one existing transport is Disconnected or Failed; missing transports
     * count as not broken.
     */
    fun isTransportsConnectionBroken(): Boolean {
        return sendTransport?.isConnectionBroken() == true ||
                receiveTransport?.isConnectionBroken() == true
    }

    /**
     * Both transports must exist, and each must be New, Connected or Completed. New counts as
     * stable, so freshly created transports that have not connected yet pass.
     */
    fun isTransportsConnectionStable(): Boolean {
        val isSendTransportConnectionStable = sendTransport
            ?.run { isConnectionEstablished() || isConnectionNew() } == true
        val isReceiveTransportConnectionStable = receiveTransport
            ?.run { isConnectionEstablished() || isConnectionNew() } == true
        return isSendTransportConnectionStable && isReceiveTransportConnectionStable
    }

    /**
     * A broken connection is repaired in place, with receive handled before send; otherwise both
     * transports are created anew, receive first. Any restart or creation failure returns that
     * Failure at once, so a receive failure skips the send transport.
     */
    suspend fun createTransports(
        transportErrorListener: TransportErrorListener,
    ): Result<Unit, InstantEventError> {
        if (isTransportsConnectionBroken()) {
            receiveTransport?.let {
                when {
                    // Pending DTLS parameters mean an earlier connect failed, so the connect is
                    // retried. Only when none are pending and the transport is broken is ICE
                    // restarted. A healthy transport matches neither branch and is left alone.
                    it.id != null && receiveTransportDTLSParameters != null ->
                        startTransport(
                            it.id!!,
                            transportErrorListener,
                        )
                    it.isConnectionBroken() ->
                        restartTransport(
                            it.id!!,
                            transportErrorListener,
                        ).ifFailure {
                            return Failure(error = it)
                        }
                }
            }
            // Same recovery as for the receive transport. A failed startTransport call does not
            // return Failure here; connectTransport reports it through transportErrorListener
            // instead.
            sendTransport?.let {
                when {
                    it.id != null && sendTransportDTLSParameters != null ->
                        startTransport(
                            sendTransport?.id!!,
                            transportErrorListener,
                        )
                    it.isConnectionBroken() ->
                        restartTransport(
                            sendTransport?.id!!,
                            transportErrorListener,
                        ).ifFailure {
                            return Failure(error = it)
                        }
                }
            }
        } else {
            // Reached whenever neither transport is broken. A failure while creating the send
            // transport leaves the new receive transport in place.
            createReceiveTransport(transportErrorListener)
                .ifFailure {
                    return Failure(error = it)
                }
            createSendTransport(transportErrorListener)
                .ifFailure {
                    return Failure(error = it)
                }
        }
        return Success(value = Unit)
    }

    /**
     * Picks the pending DTLS parameters by matching the id against the current transports, and
     * silently does nothing for an unknown id or when no connect is pending.
     */
    fun startTransport(
        transportId: String,
        transportErrorListener: TransportErrorListener,
    ) {
        val dtlsParameters = if (transportId == receiveTransport?.id) {
            receiveTransportDTLSParameters
        } else if (transportId == sendTransport?.id) {
            sendTransportDTLSParameters
        } else return
        if (dtlsParameters == null) return
        connectTransport(transportId, dtlsParameters, transportErrorListener)
    }

    /**
     * Replaces restartedAction even when null is passed, which drops any earlier callback; the
     * action later fires through the restart state setters once the transport is established
     * again.
     */
    suspend fun restartTransport(
        transportId: String,
        transportErrorListener: TransportErrorListener,
        restartedAction: ((transportId: String) -> Unit)? = null,
    ): Result<Unit, InstantEventError> {
        this.restartedAction = restartedAction
        return updateTransportIceParameters(transportId, transportErrorListener)
    }

    /**
     * Receive is released before send; both fields end up null, so later calls see no transports.
     */
    fun disposeTransports() {
        disposeReceiveTransport()
        disposeSendTransport()
    }

    /**
     * Asks the server for transport parameters, then checks all five required fields before
     * building locally, because the Device extension forces them non-null.
     */
    private suspend fun createSendTransport(
        transportErrorListener: TransportErrorListener,
    ): Result<Unit, InstantEventError> {
        return gateway
            .createTransport()
            .map(
                successAction = {
                    if (!isValid(it)) {
                        Failure(
                            error = InstantEventError.InvalidServerResponseFormat(
                                "Failed to create send transport with $it"
                            )
                        )
                    } else {
                        createSendTransport(
                            transportParameters = it,
                            transportErrorListener = transportErrorListener,
                        )
                        LDSDKLogger.logDebug(TAG, "Send transport has been created")
                        Success(value = Unit)
                    }
                },
                errorAction = { Failure(error = it) },
            )
    }

    /**
     * Same flow as createSendTransport for the receive side; invalid parameters become
     * InvalidServerResponseFormat carrying the parameters in the message.
     */
    private suspend fun createReceiveTransport(
        transportErrorListener: TransportErrorListener,
    ): Result<Unit, InstantEventError> {
        return gateway
            .createTransport()
            .map(
                successAction = {
                    if (!isValid(it)) {
                        Failure(
                            error = InstantEventError.InvalidServerResponseFormat(
                                "Failed to create receive transport with $it"
                            )
                        )
                    } else {
                        createReceiveTransport(
                            transportParameters = it,
                            transportErrorListener = transportErrorListener,
                        )
                        LDSDKLogger.logDebug(TAG, "Receive transport has been created")
                        Success(value = Unit)
                    }
                },
                errorAction = { Failure(error = it) },
            )
    }

    /**
     * Builds a Device whose peer connections use encoder and decoder factories tied to the shared
     * EGL context, with the Intel VP8 encoder and H264 high profile enabled.
     */
    private fun createDevice(): Device {
        val eglBaseContext = EglBaseHolder().instance.eglBaseContext
        val encoderFactory = DefaultVideoEncoderFactory(
            /* eglContext = */ eglBaseContext,
            /* enableIntelVp8Encoder = */ true,
            /* enableH264HighProfile = */ true,
        )
        val decoderFactory = DefaultVideoDecoderFactory(
            /* eglContext = */ eglBaseContext
        )
        val peerConnectionFactory = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(decoderFactory)
            .createPeerConnectionFactory()
        // Starts with no ICE servers; servers and policy from the server transport parameters are
        // applied later in onConnect through updateIceData.
        val configuration = PeerConnection.RTCConfiguration(
            /* iceServers = */
            emptyList()
        )
        val peerConnectionOptions = Options().apply {
            setFactory(peerConnectionFactory)
            setRTCConfig(configuration)
        }
        return Device(/* options = */ peerConnectionOptions)
    }

    /**
     * Passes no peer connection options, so none of the factories built in createDevice are used
     * for this device.
     */
    private fun createDeviceWithBuiltinVideoDecoderFactory(): Device? = Device(null)

    /**
     * Stores the parameters before creating the transport, so onConnect can read them when the
     * library asks for DTLS.
     */
    private fun createSendTransport(
        transportParameters: TransportParameters,
        transportErrorListener: TransportErrorListener,
    ) {
        sendTransportParameters = transportParameters
        sendTransport = device?.createSendTransport(
            createSendTransportListener(transportErrorListener),
            transportParameters,
            getAppData(),
        )
    }

    /**
     * Close, then dispose the native object, then clear the field so isTransportsConnectionBroken
     * and the other checks treat it as absent.
     */
    private fun disposeSendTransport() {
        sendTransport?.close()
        sendTransport?.dispose()
        sendTransport = null
    }

    private fun createReceiveTransport(
        transportParameters: TransportParameters,
        transportErrorListener: TransportErrorListener,
    ) {
        receiveTransportParameters = transportParameters
        receiveTransport = device?.createReceiveTransport(
            createReceiveTransportListener(transportErrorListener),
            transportParameters,
            getAppData(),
        )
    }

    private fun disposeReceiveTransport() {
        receiveTransport?.close()
        receiveTransport?.dispose()
        receiveTransport = null
    }

    /**
     * The library calls onConnect when the transport first needs DTLS; the stored ICE servers and
     * policy are applied before the connect goes to the server.
     */
    private fun createSendTransportListener(
        transportErrorListener: TransportErrorListener,
    ): SendTransportListener = object : SendTransportListener() {
        override fun onConnect(transportId: String, dtlsParameters: String) {
            sendTransport?.let { it.updateIceData(sendTransportParameters) }
            connectTransport(transportId, dtlsParameters, transportErrorListener)
        }

        override fun onConnectionStateChange(transportId: String, state: ConnectionState) {
            LDSDKLogger.logDebug(TAG, "Send transport connection state: $state")
            // Connected or Completed marks the send transport RESTARTED, which runs
            // restartedAction only on a change of state; Disconnected is reported to the error
            // listener and not retried here.
            if (state.isConnectionEstablished()) sendTransportRestartState =
                TransportRestartState.RESTARTED
            if (state == ConnectionState.Disconnected) {
                transportErrorListener.onTransportDisconnected(transportId)
            }
        }

        // Runs inside SendTransport.produce and must return an id synchronously. Server failures
        // are turned into sentinel ids, which createProducer decodes. Only the generic failure
        // also notifies transportErrorListener; duplicate and forbidden answers are just logged.
        override fun onProduce(
            transportId: String,
            kind: MediaKind,
            rtpParameters: JSONObject,
            appData: JSONObject,
        ): ProducerId {
            return gateway
                .produceContent(
                    transportId = transportId,
                    kind = kind,
                    rtpParameters = rtpParameters,
                    appData = appData,
                ).fold(
                    onSuccess = {
                        it
                    },
                    onFailure = {
                        when {
                            it.hasAlreadyCreatedErrorCode() -> {
                                LDSDKLogger.logError(TAG, "Attempt to produce duplicate: $it")
                                FailedProducerId.DUPLICATE.producerId
                            }

                            it.hasForbiddenErrorCode() -> {
                                LDSDKLogger.logError(TAG, "Forbidden to produce: $it")
                                FailedProducerId.FORBIDDEN.producerId
                            }

                            else -> {
                                LDSDKLogger.logError(TAG, "Failed to produce: $it")
                                transportErrorListener.onTransportFailed(transportId, it)
                                FailedProducerId.FAILED.producerId
                            }
                        }
                    },
                )
        }
    }

    private fun createReceiveTransportListener(
        transportErrorListener: TransportErrorListener,
    ): ReceiveTransportListener = object : ReceiveTransportListener() {
        // Mirrors the send listener: the ICE data from receiveTransportParameters is applied, then
        // the DTLS parameters are sent to the server.
        override fun onConnect(transportId: String, dtlsParameters: String) {
            receiveTransport?.let { it.updateIceData(receiveTransportParameters) }
            connectTransport(transportId, dtlsParameters, transportErrorListener)
        }

        override fun onConnectionStateChange(transportId: String, state: ConnectionState) {
            LDSDKLogger.logDebug(TAG, "Receive transport connection state: $state")
            // Same rule as the send side: an established state sets RESTARTED once, and
            // Disconnected is only reported to the error listener.
            if (state.isConnectionEstablished()) receiveTransportRestartState =
                TransportRestartState.RESTARTED
            if (state == ConnectionState.Disconnected) {
                transportErrorListener.onTransportDisconnected(transportId)
            }
        }
    }

    /**
     * A plain function, so the gateway call finishes before it returns. Success clears the pending
     * DTLS parameters of the matching transport; failure stores them for a retry through
     * startTransport and reports StartTransportFailed.
     */
    private fun connectTransport(
        transportId: String,
        dtlsParameters: String,
        transportErrorListener: TransportErrorListener,
    ) {
        gateway
            .connectTransport(
                transportId = transportId,
                dtlsParameters = dtlsParameters,
            ).ifSuccess {
                // The branches compare with the current transport ids; when a transport is null
                // its branch value is null and cannot match the string id.
                when (transportId) {
                    receiveTransport?.id -> receiveTransportDTLSParameters = null
                    sendTransport?.id -> sendTransportDTLSParameters = null
                }
                LDSDKLogger.logDebug(TAG, "Transport $transportId connected")
            }.ifFailure {
                when (transportId) {
                    receiveTransport?.id -> receiveTransportDTLSParameters = dtlsParameters
                    sendTransport?.id -> sendTransportDTLSParameters = dtlsParameters
                }
                LDSDKLogger.logError(TAG, "Transport $transportId connection failed: $it")
                transportErrorListener.onTransportFailed(
                    transportId,
                    InstantEventError.StartTransportFailed(it),
                )
            }
    }

    /**
     * Resets the restart state to null first, so that the next Connected or Completed event is a
     * change and fires restartedAction.
     */
    private suspend fun updateTransportIceParameters(
        transportId: String,
        transportErrorListener: TransportErrorListener,
    ): Result<Unit, InstantEventError> {
        LDSDKLogger.logDebug(TAG, "Update transport $transportId Ice parameters started")
        when (transportId) {
            receiveTransport?.id -> receiveTransportRestartState = null
            sendTransport?.id -> sendTransportRestartState = null
        }
        return gateway
            .getIceParameters(transportId = transportId)
            .map(
                successAction = { iceParameters ->
                    when (transportId) {
                        receiveTransport?.id -> receiveTransport?.restartIce(iceParameters.toString())
                        sendTransport?.id -> sendTransport?.restartIce(iceParameters.toString())
                    }
                    Success(value = Unit)
                },
                errorAction = {
                    transportErrorListener.onTransportFailed(transportId, it)
                    Failure(error = it)
                },
            )
    }

    /**
     * currentVideoLayerIndex written here is what createProducer reads back from producer.appData
     * to set the initial layer.
     */
    private fun getVideoProducerAppData(videoSource: VideoSource) = VideoProducerAppData(
        peerId = gateway.myPeerId?.value,
        label = videoSource.label.value,
        currentVideoLayerIndex = videoSource.getInitialLayerIndex(),
        videoSize = videoSource.outputFormat.size,
    )

    private fun getAudioProducerAppData(audioSource: AudioSource) = AudioProducerAppData(
        peerId = gateway.myPeerId?.value,
        label = audioSource.label.value,
    )

    /**
     * Serializes any value with a new Gson instance; used for producer app data.
     */
    private fun Any?.convertToJsonSting(): String = Gson().toJson(this)

    /**
     * Converts a zero-based layer index to the number given to setMaxSpatialLayer, for example 2
     * becomes 3.
     */
    private fun Int.toLayerNumber(): Int = this + 1

    private companion object {
        const val TAG = "DeviceHolder"
    }
}

/**
 * All five fields are required, including sctpParameters, even though the send transport never
 * passes it on; this guards the forced non-null reads in the Device extensions.
 */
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
    // The send side passes null where the receive side passes sctpParameters, and null for the
    // peer connection options in both.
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
    // Forces every field non-null, so callers must check the parameters with isValid first, as
    // createReceiveTransport does.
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

/**
 * Case-insensitive substring search over the capabilities JSON text, so any mention of h264
 * counts; no capabilities means false.
 */
internal fun Device.isH264DecoderSupported(): Boolean {
    return rtpCapabilities?.lowercase()?.contains("h264") ?: false
}

/**
 * Serializes the JSONObject and loads it with no peer connection options.
 */
internal fun Device.load(rtpCapabilities: JSONObject?) {
    load(rtpCapabilities.toString(), null)
}

/**
 * Parses the device capabilities and keeps lowercased mime types without retransmission entries.
 * For example, video/VP8, video/rtx and audio/opus give [video/vp8, audio/opus]; missing codecs
 * give an empty list.
 */
internal fun Device.getCodecsList(): List<String> {
    return Gson().fromJson(rtpCapabilities, DeviceCapabilities::class.java)
        .codecs
        ?.mapNotNull { it.mimeType?.lowercase() }
        ?.filterNot { it.endsWith("/rtx") }
        ?: emptyList()
}

/**
 * Adapts named Kotlin arguments to the positional order of the library produce method and wraps
 * the optional close callback in the library listener type.
 */
private fun SendTransport.produce(
    track: MediaStreamTrack,
    appData: String? = null,
    codecOptions: String? = null,
    codec: String? = null,
    encodings: List<RtpParameters.Encoding>? = null,
    onCloseListener: ((Producer) -> Unit)? = null,
): Producer {
    return produce(
        onCloseListener?.let { { producer: Producer -> onCloseListener(producer) } },
        track,
        encodings,
        codecOptions,
        codec,
        appData,
    )
}

/**
 * The app data is passed as its string form through a template, so a null value becomes the text
 * "null".
 */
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

/**
 * The ids and the SCTP stream id must be present; label, protocol and app data may be null.
 */
private fun isValid(parameters: DataConsumerCreationParameters): Boolean {
    return with(parameters) {
        consumerId != null
                && producerId != null
                && sctpStreamParameters?.streamId != null
    }
}

/**
 * Relies on isValid having checked the stream id, because it is forced non-null here.
 */
internal fun RecvTransport.consumeData(
    parameters: DataConsumerCreationParameters,
    listener: DataConsumer.Listener,
): DataConsumer {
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

/**
 * Does nothing when the parameters are null; otherwise it applies only the ICE servers and policy
 * that are present, leaving the others unchanged.
 */
internal fun Transport.updateIceData(transportParameters: TransportParameters?) {
    if (transportParameters == null) return
    transportParameters.iceServersDescription?.let { updateIceServers(it) }
    transportParameters.iceTransportPolicy?.let { updateIceTransportType(it) }
}

private fun Transport.isConnectionBroken(): Boolean {
    return ConnectionState.from(connectionState).isConnectionBroken()
}

/**
 * Only Disconnected and Failed count as broken; New, Connected and the other states do not.
 */
private fun ConnectionState.isConnectionBroken(): Boolean {
    return when (this) {
        ConnectionState.Disconnected,
        ConnectionState.Failed,
        -> true

        else -> false
    }
}

/**
 * Public, unlike the broken check; used by isTransportsConnectionStable together with
 * isConnectionNew.
 */
fun Transport.isConnectionEstablished(): Boolean {
    return ConnectionState.from(connectionState).isConnectionEstablished()
}

/**
 * Connected and Completed both count as established and set the RESTARTED state in the transport
 * listeners.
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

/**
 * Wraps the library id string, whether it is a server id or a sentinel from onProduce.
 */
internal fun Producer.getProducerId() = ProducerId(id)

/**
 * Initial layerIndex should be calculated as following:
 * - find the first encoding that has active=true
 * - return its index
 *
 * If none found, return -1.
 */
internal fun VideoSource.getInitialLayerIndex(): Int {
    // For example, encodings marked inactive, active, active give index 1; createProducer then
    // sets local spatial layer 2, and with no active encoding -1 becomes layer 0.
    return encodings.indexOfFirst { it.active }
}
