/*
 * Runs one media channel session. It connects a Socket.IO instant-events gateway, then drives a
 * step-by-step signaling flow that joins the channel, sets up the device and transports, loads
 * peers and produces local media sources. For remote peers' producers it creates consumers, pauses
 * them, resumes them and closes them. Most public calls and every gateway event launch their work
 * on the injected coroutine scope, and events re-enter through onInstantEventReceived and the
 * internal on* handlers. Those coroutines share the remote peer set, the media source list, the
 * data consumers, the device holder and the gateway, and changes are reported to the delegate
 * through the notifyAbout* helpers. start registers the mute listener that dispose later removes,
 * so start has to run first.
 */
package space.melnotia.sdk.channel

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.mediasoup.droid.Consumer
import org.mediasoup.droid.DataConsumer
import org.webrtc.VideoTrack
import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.channel.transport.TransportErrorListener
import space.melnotia.sdk.data_channel.DataChannelEvent
import space.melnotia.sdk.data_channel.DataChannelSession
import space.melnotia.sdk.data_channel.DataChannelSessionDelegate
import space.melnotia.sdk.data_channel.PeersVolumesEvent
import space.melnotia.sdk.data_channel.SilenceEvent
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.debug.logInfo
import space.melnotia.sdk.debug.logWarning
import space.melnotia.sdk.extensions.disableAndDispose
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.ForceClosedProducerDTO
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerAppData
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.StockChannelSessionData
import space.melnotia.sdk.entities.peer_data_handlers.ConsumerState
import space.melnotia.sdk.entities.peer_data_handlers.ProgressState
import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.entities.video_layers.ChangeConsumerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.RequestProducerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.SetProducerVideoLayerDTO
import space.melnotia.sdk.instant_events_gateway.ChannelConnectionError
import space.melnotia.sdk.instant_events_gateway.ChannelDisconnectReason
import space.melnotia.sdk.instant_events_gateway.GatewayCreator
import space.melnotia.sdk.instant_events_gateway.InstantEvent
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.instant_events_gateway.InstantEventsGatewayDelegate
import space.melnotia.sdk.instant_events_gateway.hasConsumerAlreadyCreatedErrorMessage
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.hasSomethingWentWrongErrorCode
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.MediaSourceId
import space.melnotia.sdk.media.video.VideoTrackExtension
import space.melnotia.sdk.channel.onInstantEventReceived as handleInstantEvent

/**
 * Detaches every sink from each of the peer's video tracks. dispose calls this on the main thread
 * for all remote peers before their consumers are closed.
 */
internal fun Peer.removeAllVideoSinks() {
    getAllVideoTracks().forEach { videoTrack ->
        videoTrack.removeVideoSinks()
    }
}

/**
 * The sinks are listed through VideoTrackExtension and removed from this track one by one.
 */
private fun VideoTrack.removeVideoSinks() {
    VideoTrackExtension(this)
        .getSinks()
        .forEach { videoSink ->
            removeSink(videoSink)
        }
}

/**
 * Prefers the label carried in the DTO and falls back to the label the peer keeps under the
 * producer's id. It returns null when neither exists, and onRemoteProducerClosed then reports that
 * through logNullMediaLabel.
 */
internal fun Peer.findMediaLabel(producerData: ProducerDTO): MediaLabel? {
    return producerData.label ?: getConsumerLabel(producerData.id)
}

/**
 * Records a non-fatal exception in Crashlytics that carries the peer's debug description and the
 * DTO. A missing label can then be traced without crashing the app.
 */
internal fun logNullMediaLabel(peer: Peer, producerData: ProducerDTO) {
    val exception = IllegalArgumentException(
        "label is null!; " + peer.getDescriptionForDebug() + "; " + "ProducerDTO:$producerData"
    )

    FirebaseCrashlytics.getInstance().recordException(exception)
}

/**
 * Wraps the mediasoup consumer's string id in ConsumerId, so it can key the peer's consumer-state
 * lookups.
 */
internal val Consumer.consumerId: ConsumerId
    get() {
        return ConsumerId(id)
    }

/**
 * Implements ChannelSession for one channel join. audioManager supplies the output mute flag and
 * its listener, and channelSessionData supplies the endpoint, token and join parameters.
 * coroutineScope hosts every launched job, including the jobs that disposeAsync cancels.
 */
internal open class StockChannelSession(
    private val audioManager: AudioManager,
    private val channelSessionData: StockChannelSessionData,
    private val coroutineScope: CoroutineScope,
) : ChannelSession {

    private val tag = "StockChannelSession"

    /**
     * Set only through setDelegate, so it holds the StockChannelSessionNotifier wrapper rather
     * than the object passed in. It is null again once dispose has finished.
     */
    private var delegate: ChannelSessionDelegate? = null
    /**
     * isDisposing is set at the start of dispose and makes the transport error listener ignore
     * disconnects and failures. isDisposed is set once the device holder has been torn down, so a
     * second dispose skips that part.
     */
    private var isDisposed = false
    private var isDisposing = false

    /**
     * Kept so that dispose can unregister the same listener instance that start registered.
     */
    private var peersAudioSwitcher: AudioManager.AudioOutputMuteStatusListener? = null

    /**
     * The local peer's groups and produce permissions, filled from the peer list and from
     * permission events. hasProducePermission reads myPermissions, and while the list is null no
     * source may be produced.
     */
    override var myGroups: List<PeerGroup>? = null
    override var myPermissions: List<PermissionMediaLabel>? = null
    /**
     * Read from the gateway, so it is null before createAndConnectToGateway and after
     * leaveChannel. While it is null, isMyPeerId matches no peer.
     */
    override val myPeerId: PeerId? get() = gateway?.myPeerId
    /**
     * Holds remote peers only. onRemotePeerConnectedToChannel is the one place that adds to it, so
     * the local peer never appears in this set.
     */
    private var peers = mutableSetOf<Peer>()
    /**
     * Holds the audio observer's data consumers. startAudioObserver adds one only while the list
     * is empty, and closeAllDataConsumers clears it.
     */
    private var dataConsumers = mutableListOf<DataConsumer>()
    /**
     * Every source passed to start or addMediaSource, with or without a producer.
     * produceLocalMediaSources later creates producers for the sources still missing one.
     */
    private var mediaSources = mutableListOf<MediaSource>()
    /**
     * Declared lateinit because the step lambdas built in createSignalingFlow refer to
     * signalingFlow itself. Those lambdas only run after init has assigned it.
     */
    internal lateinit var signalingFlow: SignalingFlow
    /**
     * Built with a callback that sets the status back to STARTED. Scheduled media actions and
     * producer-add actions pass through it, and dispose clears it first.
     */
    private val recoveryFlow: RecoveryFlow
    /**
     * State
     */
    internal var deviceHolder: DeviceHolder? = null
    internal var gateway: InstantEventsGateway? = null
    /**
     * The single signaling coroutine. startSignaling and retrySignalingStep cancel it before
     * launching a new one, so an older run is cancelled before the next one starts.
     */
    private var signalingJob: Job? = null
    /**
     * While true, updateConsumersState pauses every consumer and resumeConsumerLocally refuses to
     * resume any.
     */
    internal var isSuspended: Boolean = false

    /**
     * Inside this class the status changes only through setSessionStatus, which notifies the
     * delegate when the value actually changes.
     */
    override var status: ChannelSessionStatus = ChannelSessionStatus.STOPPED

    init {
        signalingFlow = createSignalingFlow()
        recoveryFlow = createRecoveryFlow()
    }

    override fun setDelegate(delegate: ChannelSessionDelegate?) {
        this.delegate = delegate?.let { StockChannelSessionNotifier(it) }
    }

    override fun updateSuspendedStatus(isSuspended: Boolean) {
        // A repeated call with the same value does nothing. A change re-checks every consumer: all
        // are paused while suspended, and otherwise the ones no other rule holds paused are
        // resumed.
        if (this.isSuspended == isSuspended) return
        this.isSuspended = isSuspended
        updateConsumersState()
    }

    override fun start(initialMediaSources: List<MediaSource>) {
        // Steps run in order: status STARTING, sources added, mute listener registered, then the
        // gateway created and connected. Each source gets its own coroutine, which only appends it
        // to the list while the gateway is unconnected. Signaling itself begins in
        // onChannelConnected.
        coroutineScope.launch {
            LDSDKLogger.logDebug(TAG, "Starting channel session")
            setSessionStatusAsStarting()
            addMediaSources(initialMediaSources)
            startAudioSwitchingWhenMuteStatusIsChanged()
            createAndConnectToGateway()
        }
    }

    override suspend fun dispose() {
        LDSDKLogger.logDebug(TAG, "Disposing channel session")
        // Set first so that transport disconnects caused by the teardown below do not trigger
        // restarts.
        isDisposing = true
        recoveryFlow.clear()
        setSessionStatusAsStopping()
        stopAudioSwitchingWhenMuteStatusIsChanged()
        // Video sinks are removed before the peers are disconnected. The peers go before the data
        // consumers, the producers and the gateway.
        removeVideoSinksFromAllPeers()
        // Each remote peer goes through the normal disconnect path, which closes its consumers and
        // notifies peerDisconnected.
        disconnectAllPeersFromChannel()
        closeAllDataConsumers()
        disposeAllMediaSources()
        // Disconnects and clears the gateway. Afterwards isConnectedToChannel is false and
        // myPeerId is null.
        leaveChannel()
        // A repeated dispose still runs the steps above but skips disposing the device holder. In
        // both branches the delegate is dropped only after it has received the STOPPED status.
        if (isDisposed) {
            logInfo("Channel session already disposed")
            setSessionStatusAsStopped()
            setDelegate(null)
            return
        }
        isDisposed = true
        // Cleared so that createDeviceHolderIfNeed would build a fresh holder.
        deviceHolder?.dispose()
        deviceHolder = null
        LDSDKLogger.logDebug(TAG, "Channel session disposed")

        setSessionStatusAsStopped()
        setDelegate(null)
    }

    override fun addMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            // The source is recorded even when it cannot be produced yet, so a later produce step
            // of signaling can still pick it up.
            mediaSources.add(mediaSource)

            // Three guards leave the source queued without a producer: no connection, no
            // permission for its label, or a producer that already exists for it.
            if (!isConnectedToChannel()) return@launch
            if (!hasProducePermission(mediaSource)) return@launch
            if (hasProducer(mediaSource)) return@launch

            val sourceId = mediaSource.id

            // pingWhileConnected suspends. Only a Success goes on, so a failed or absent ping
            // leaves the source to the next produce step.
            val pingResult = gateway?.pingWhileConnected()

            when (pingResult) {
                is Success -> {
                    // The source is looked up again by id because removeMediaSource may have
                    // removed it while the ping was suspended. In that case nothing is produced.
                    val source = mediaSources.firstOrNull { it.id == sourceId }

                    source?.let {
                        produceMediaSource(it)
                    }
                }

                else -> {}
            }
        }
    }

    override fun suspendMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            // Pauses this source's producer through the device holder. Nothing happens before the
            // device holder exists.
            deviceHolder?.pauseProducer(mediaSource)
        }
    }

    override fun proceedMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            // Resumes this source's producer through the device holder. Nothing happens before the
            // device holder exists.
            deviceHolder?.resumeProducer(mediaSource)
        }
    }

    override fun removeMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            removeMediaSourceSync(mediaSource)
        }
    }

    override fun startVideo(peer: Peer, label: MediaLabel) {
        // Producer data comes from the peer's stock, or from its list of failed attempts so that a
        // failed consumer can be retried. If neither has data, the call only logs whether a
        // consumer already exists.
        val producerData = peer.getProducerDataFromStock(label)
            ?: peer.getFailedProducerData(label)

        if (producerData == null) {
            val hasConsumer = peer.hasConsumer(label)

            if (hasConsumer) {
                logInfo("Skip creating consumer for ${peer.id} $label: already created")
            } else if (!hasConsumer) {
                logDebug("Can`t create consumer for ${peer.id} $label: no producer data")
            }
            return
        }

        // Before asking the device holder, createConsumer checks the producer's pause status, the
        // peer's streaming permission, the connection and the consumer state.
        coroutineScope.launch {
            createConsumer(peer, producerData)
        }
    }

    override fun proceedVideo(peer: Peer, label: MediaLabel) {
        proceedMedia(peer, label)
    }

    override fun suspendVideo(peer: Peer, label: MediaLabel) {
        suspendMedia(peer, label)
    }

    override fun stopVideo(peer: Peer, label: MediaLabel) {
        // Skipped when no consumer exists for the label. Otherwise the local consumer object for
        // that label is closed.
        if (!peer.hasConsumer(label)) return
        stopMedia(peer, label)
    }

    override fun changeVideoLayer(peer: Peer, label: MediaLabel, layerIndex: Int) {
        // Nothing changes unless all of these hold: the peer can consume video for the label, the
        // consumer and its remote producer id are known, and the remote producer's current layer
        // is known.
        if (!peer.canConsumeVideo(label)) {
            return
        }
        val consumerId = peer.getConsumerId(label) ?: return
        val remoteProducerId = peer.getRemoteProducerIdForConsumer(consumerId) ?: return
        val currentLayer = peer.getCurrentVideoLayerIndex(consumerId)
        val currentRemoteLayer = peer.getCurrentRemoteProducerVideoLayerIndex(remoteProducerId)

        currentRemoteLayer?.let { remoteLayer ->
            // A layer above the one the remote producer sends has to be requested from the producer first
            val requestProducerVideoLayer = layerIndex > remoteLayer
            // Example with the remote producer on layer 1. Asking for 2 stores 2 as requested and
            // asks the producer, and the consumer switches later in
            // onProducerVideoLayerHasBeenSet. Asking for 1 while the consumer is on 1 does
            // nothing. Asking for 0 changes the consumer at once. When the consumer's layer is
            // unknown, any index up to the remote layer changes the consumer.
            val changeConsumerLayer =
                currentLayer?.let {
                    layerIndex == currentLayer && layerIndex >= remoteLayer
                } != true
            if (requestProducerVideoLayer) {
                peer.setRequestedRemoteProducerVideoLayerIndex(remoteProducerId, layerIndex)
                requestProducerVideoLayer(remoteProducerId, layerIndex)
            } else if (changeConsumerLayer) {
                changeConsumerVideoLayer(consumerId, layerIndex)
            }
        }
    }

    override fun startAudio(peer: Peer, label: MediaLabel) {
        // Uses the same lookup as startVideo. Besides onPeerProducerAdded,
        // setConsumerToDesiredState also reaches consumer creation for audio through this call.
        val producerData =
            peer.getProducerDataFromStock(label) ?: peer.getFailedProducerData(label)
        if (producerData == null) {
            if (peer.hasConsumer(label)) {
                logInfo("Skip creating consumer for ${peer.id} $label: already created")
            } else {
                logDebug("Can`t create consumer for ${peer.id} $label: no producer data")
            }
            return
        }
        coroutineScope.launch {
            createConsumer(peer, producerData)
        }
    }

    override fun proceedAudio(peer: Peer) {
        // Audio stays paused while output is muted. switchAudioForAllPeers calls this again once
        // output is unmuted.
        if (audioManager.isOutputMuted) {
            return
        }
        coroutineScope.launch {
            // Resumes the screen-audio consumer and the microphone consumer, for whichever of them
            // exist.
            proceedAudioSync(peer)
        }
    }

    override fun suspendAudio(peer: Peer) {
        coroutineScope.launch {
            // Pauses both audio labels without looking at the mute flag.
            suspendAudioSync(peer)
        }
    }

    private fun proceedMedia(peer: Peer, label: MediaLabel) {
        coroutineScope.launch {
            proceedMediaSync(peer, label)
        }
    }

    override fun updateMyPeerAppData(appData: JSONObject) {
        LDSDKLogger.logDebug("StockChannelSession", "Update PeerAppData started")
        coroutineScope.launch {
            // The result is only logged. With no gateway nothing is sent and nothing is logged
            // after the start message.
            val result = gateway?.updateMyPeerAppData(appData)
            result?.also { operationResult ->
                if (operationResult is Success) {
                    LDSDKLogger.logDebug("StockChannelSession", "Update PeerAppData success")
                } else if (operationResult is Failure) {
                    logWarning("Update PeerAppData failed: ${operationResult.error}")
                }
            }
        }
    }

    override fun confirmActivity() {
        LDSDKLogger.logDebug("StockChannelSession", "Confirm activity started")
        coroutineScope.launch {
            // The result is only logged. With no gateway nothing is sent.
            val result = gateway?.confirmActivity()
            result?.also { operationResult ->
                if (operationResult is Success) {
                    LDSDKLogger.logDebug("StockChannelSession", "Confirm activity success")
                } else if (operationResult is Failure) {
                    logWarning("Confirm activity failed: ${operationResult.error}")
                }
            }
        }
    }

    private fun produceMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            // Only a server-side error is reported to the delegate as stopped local media. Other
            // failures, or a missing device holder, leave the source without a producer until a
            // later produce pass.
            val operationResult = deviceHolder?.createProducer(mediaSource)
            if (operationResult is Failure && operationResult.error is InstantEventError.ServerError) {
                notifyAboutStoppedLocalMedia(
                    mediaKind = mediaSource.kind,
                    label = mediaSource.label,
                    mediaSourceId = mediaSource.id
                )
            }
        }
    }

    private suspend fun removeMediaSourceSync(mediaSource: MediaSource) {
        // The producer is stopped before the track is disposed. The source leaves the list so that
        // later produce passes ignore it.
        deviceHolder?.stopProducer(mediaSource)
        mediaSources.removeIf { it.id == mediaSource.id }
        disposeMediaSourceTrack(mediaSource)
    }

    private suspend fun disposeMediaSourceTrack(mediaSource: MediaSource) {
        // Track disposal runs on the main thread.
        withContext(Dispatchers.Main) {
            mediaSource.mediaStreamTrack.disableAndDispose()
        }
    }

    private suspend fun proceedAudioSync(peer: Peer) {
        // Screen audio is resumed before the microphone, and both act on the local consumer
        // objects only.
        proceedMediaSync(peer, MediaLabel.SCREEN_AUDIO)
        proceedMediaSync(peer, MediaLabel.MICROPHONE)
    }

    private suspend fun proceedMediaSync(
        peer: Peer,
        label: MediaLabel
    ) {
        // Runs the consumer call in the session scope's context. Nothing goes through the gateway
        // and no consumer state is recorded here, unlike resumeConsumerLocally. A label with no
        // consumer is ignored.
        withContext(coroutineScope.coroutineContext) {
            peer.getAllConsumers()[label]?.resume()
        }
    }

    private fun suspendMedia(peer: Peer, label: MediaLabel) {
        coroutineScope.launch {
            suspendMediaSync(peer, label)
        }
    }

    private suspend fun suspendAudioSync(peer: Peer) {
        suspendMediaSync(peer, MediaLabel.SCREEN_AUDIO)
        suspendMediaSync(peer, MediaLabel.MICROPHONE)
    }

    private suspend fun suspendMediaSync(
        peer: Peer,
        label: MediaLabel
    ) {
        // A local pause only, matching proceedMediaSync.
        withContext(coroutineScope.coroutineContext) {
            peer.getAllConsumers()[label]?.pause()
        }
    }

    private fun stopMedia(peer: Peer, label: MediaLabel) {
        coroutineScope.launch {
            stopMediaSync(peer, label)
        }
    }

    private suspend fun stopMediaSync(
        peer: Peer,
        label: MediaLabel
    ) {
        // Closes only the local consumer object. The server-side close with state tracking is
        // stopMediaSyncAction.
        withContext(coroutineScope.coroutineContext) {
            peer.getAllConsumers()[label]?.close()
        }
    }

    private fun requestProducerVideoLayer(producerId: ProducerId, requestedLayerIndex: Int) {
        coroutineScope.launch {
            requestProducerVideoLayerSync(producerId, requestedLayerIndex)
        }
    }

    private suspend fun requestProducerVideoLayerSync(
        producerId: ProducerId,
        requestedLayerIndex: Int
    ) {
        withContext(coroutineScope.coroutineContext) {
            // Nothing happens before the device holder exists.
            deviceHolder?.requestProducerVideoLayer(producerId, requestedLayerIndex)
        }
    }

    private fun changeConsumerVideoLayer(consumerId: ConsumerId, newLayerIndex: Int) {
        coroutineScope.launch {
            changeConsumerVideoLayerSync(consumerId, newLayerIndex)
        }
    }

    private suspend fun changeConsumerVideoLayerSync(
        consumerId: ConsumerId,
        newLayerIndex: Int
    ) {
        withContext(coroutineScope.coroutineContext) {
            // The consumer's new layer is recorded when onConsumerVideoLayerChanged reports it,
            // not here.
            deviceHolder?.changeConsumerVideoLayer(consumerId, newLayerIndex)
        }
    }

    /**
     * Consumer responsible for:
     * - Receiving media from remote endpoint
     * - Pausing/Resuming itself depending on:
     *   - Session suspending/starting
     *   - Audio muting/unmuting
     *   - Remote producer pausing/resuming
     */
    private fun updateConsumersState() {
        // A consumer is toggled only when its paused flag disagrees with the rules below, so
        // repeated calls send no duplicate pause or resume.
        peers.forEach { peer ->
            for ((mediaLabel, consumer) in peer.getAllConsumers()) {
                val consumerId = consumer.consumerId
                val kind = peer.getConsumerKind(consumerId)
                // The kind comes from the peer's records, and a consumer with no recorded kind
                // counts as non-audio.
                val isAudioKind = kind == MediaKind.AUDIO
                // If audio is muted, then audio consumers shall be paused
                val shouldBePausedDueToAudioMuted = audioManager.isOutputMuted && isAudioKind
                // If the producer on the remote side is paused, then the consumer shall be paused
                val shouldBePausedDueToRemoteProducerPaused = !peer.isRemoteProducerResumedForConsumer(consumerId)

                // Example: an unmuted, unsuspended session still pauses a consumer whose remote
                // producer is paused. A paused consumer is resumed only when none of the three
                // conditions holds.
                if (isSuspended || shouldBePausedDueToAudioMuted || shouldBePausedDueToRemoteProducerPaused) {
                    if (!consumer.isPaused) {
                        suspendMedia(peer, mediaLabel)
                    }
                } else {
                    if (consumer.isPaused) {
                        proceedMedia(peer, mediaLabel)
                    }
                }
            }
        }
    }

    private fun addMediaSources(mediaSources: List<MediaSource>) = mediaSources.forEach { addMediaSource(it) }

    private fun startAudioSwitchingWhenMuteStatusIsChanged() {
        peersAudioSwitcher = object : AudioManager.AudioOutputMuteStatusListener {

            override fun onAudioOutputMuteStatusChanged(isMuted: Boolean) = switchAudioForAllPeers(isMuted)
        }

        // The listener's callback pauses or resumes audio for every peer in the set at the moment
        // the mute state changes.
        audioManager.addOutputMuteStatusListener(peersAudioSwitcher!!)
    }

    private fun switchAudioForAllPeers(isOutputMuted: Boolean) {
        // proceedAudio checks the mute flag again itself, so resuming also depends on the current
        // state.
        peers.forEach { peer ->
            if (isOutputMuted) {
                suspendAudio(peer)
            } else {
                proceedAudio(peer)
            }
        }
    }

    /**
     * Needs the listener that start set: the !! throws if this runs before
     * startAudioSwitchingWhenMuteStatusIsChanged.
     */
    private fun stopAudioSwitchingWhenMuteStatusIsChanged() {
        // Remove audio output mute status listener from audio manager
        audioManager.removeOutputMuteStatusListener(peersAudioSwitcher!!)
    }

    private suspend fun removeVideoSinksFromAllPeers() {
        // Switches to the main thread, as the disposal of tracks also does.
        withContext(Dispatchers.Main) {
            peers.forEach(Peer::removeAllVideoSinks)
        }
    }

    private suspend fun disposeAllMediaSources() {
        // Iterate over a copy, the list is modified inside the loop
        mediaSources.toList().forEach { mediaSource ->
            val producer = deviceHolder?.getProducer(mediaSource)
            // Any producer is closed through the device holder first. A source without a producer
            // still has its track disposed.
            producer?.let { deviceHolder?.removeAndCloseProducer(it) }
            mediaSources.removeIf { it == mediaSource }

            disposeMediaSourceTrack(mediaSource)
        }
    }

    private fun disconnectAllPeersFromChannel() {
        // Iterates over a copy because each remote disconnect removes the peer from the set.
        peers.toSet().forEach { peer -> onPeerDisconnectedFromChannel(peer.id) }
    }

    private fun closeAllDataConsumers() {
        // Data consumers that are already closed are skipped. The list is then emptied, which lets
        // startAudioObserver create a new one.
        dataConsumers.forEach {
            if (!it.isClosed) {
                it.close()
            }
        }
        dataConsumers.clear()
    }

    private fun createAndConnectToGateway() {
        LDSDKLogger.logDebug("StockChannelSession", "Getting url for channel")

        // A new gateway replaces any earlier one. Its delegate is attached before connect is
        // called, so every event it emits reaches onInstantEventReceived.
        gateway = GatewayCreator.createSocketIOInstantEventsGateway(
            channelIdEndpoint = channelSessionData.channelEndpoint,
            signalingToken = channelSessionData.signalingToken,
            peerId = channelSessionData.peerId,
            appCredentials = channelSessionData.appCredentials,
        )

        gateway?.delegate = createInstantEventsGatewayDelegate()
        gateway?.connect()
    }

    private fun createInstantEventsGatewayDelegate(): InstantEventsGatewayDelegate =
        object : InstantEventsGatewayDelegate {
            override fun onEventReceived(event: InstantEvent) {
                this@StockChannelSession.onInstantEventReceived(event)
            }
        }

    private fun startSignaling(connectionMode: SignalingFlow.ConnectionMode) {
        // FULL mode runs every step, starting from joining the channel. Cancelling the earlier job
        // first keeps one signaling run at a time.
        signalingJob?.cancel()
        signalingJob = coroutineScope.launch {
            signalingFlow.startFlow(connectionMode)
        }
    }

    private fun retrySignalingStep(retryStep: suspend () -> Unit) {
        signalingJob?.cancel()
        // Cancels like startSignaling but runs only the given step and what follows it.
        // onChannelConnected uses this on reconnects.
        signalingJob = coroutineScope.launch {
            retryStep()
        }
    }

    /**
     * Cancels the running coroutines of the session scope and launches [dispose] in that
     * [CoroutineScope].
     */
    internal fun disposeAsync() {
        // cancelChildren stops every running job of the scope, including the caller if it runs
        // there. The dispose coroutine is launched afterwards, and the scope's own job stays
        // active, so it is not cancelled.
        coroutineScope.coroutineContext.cancelChildren()
        coroutineScope.launch {
            dispose()
        }
    }

    private suspend fun joinChannel(): Result<Unit, InstantEventError>? {
        LDSDKLogger.logDebug("StockChannelSession", "Joining channel")

        val joinData = channelSessionData
        val channelId = joinData.channelId
        val peerId = joinData.participantId
        val role = joinData.role
        val appData = joinData.appData
        // participantId comes from channelSessionData.participantId, which is separate from the
        // peerId passed to the gateway creator. A null result means there is no gateway.
        val result = gateway?.joinChannel(
            channelId = channelId,
            participantId = peerId,
            role = role,
            appData = appData,
        )
        // Only a successful join notifies connectedToChannel. The result goes back to the
        // signaling step, whose error handler decides on retries.
        if (result is Success) {
            delegate?.connectedToChannel()
        }
        return result
    }

    private fun createDeviceHolderIfNeed() {
        // The holder is reused across reconnects. The !! requires a gateway to exist at this
        // point.
        if (deviceHolder != null) return
        deviceHolder = DeviceHolder(gateway!!)
    }

    private suspend fun loadRtpCapabilities(): Result<Unit, InstantEventError>? {
        // Null when there is no device holder. This step action and the transport one hand the
        // device holder's result to the signaling flow.
        return deviceHolder?.loadRtpCapabilities()
    }

    private fun loadDevice() {
        deviceHolder?.loadDevice()
    }

    private suspend fun createTransports(): Result<Unit, InstantEventError>? {
        // The transports get a fresh error listener that restarts them on disconnect and handles
        // start failures.
        return deviceHolder?.createTransports(createTransportErrorListener())
    }

    private fun startTransport(transportId: String) {
        // Starts the transport only while connected. It is called from the restart path and after
        // start failures.
        if (!isConnectedToChannel()) return
        coroutineScope.launch {
            deviceHolder?.startTransport(transportId, createTransportErrorListener())
        }
    }

    internal fun restartTransport(transportId: String) {
        coroutineScope.launch {
            // startTransport is passed to the device holder's restart as a callback.
            deviceHolder?.restartTransport(
                transportId,
                createTransportErrorListener(),
                { startTransport(transportId) },
            )
        }
    }

    private fun createTransportErrorListener() = object : TransportErrorListener {
        override fun onTransportDisconnected(transportId: String) {
            // Ignored while disposing or while the gateway is not connected.
            if (isDisposing) return
            if (!isConnectedToChannel()) return
            coroutineScope.launch {
                restartTransport(transportId)
            }
        }

        override fun onTransportFailed(transportId: String, error: InstantEventError) {
            if (isDisposing) return

            // A start failure wraps a cause. The cause is unwrapped so that its error codes decide
            // the reaction.
            val isStartTransportFailed = error is InstantEventError.StartTransportFailed
            val cause = if (isStartTransportFailed) {
                (error as InstantEventError.StartTransportFailed).cause
            } else {
                error
            }

            // A malformed server response is reported as a final connection failure, with no
            // status change and no retry.
            if (cause is InstantEventError.InvalidServerResponseFormat) {
                logError("InvalidServerResponseFormat: ${cause.response}")
                notifyAboutChannelError(ChannelError.ConnectionFailed)
                return
            }

            notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
            setSessionStatusAsRestarting()

            // Example: a start failure whose cause has the need-to-join code disposes the session,
            // and a plain start failure starts the transport again. Any other error only leaves
            // the status at RESTARTING.
            when {
                cause.hasNeedToJoinChannelErrorCode() || cause.hasNotFoundErrorCode() -> {
                    disposeAsync()
                }

                isStartTransportFailed -> {
                    startTransport(transportId = transportId)
                }
            }
        }
    }

    private suspend fun startAudioObserver() {
        // Creates the audio observer at most once. The step ends early on an existing data
        // consumer, a missing device holder, a failed id lookup or a failed remote creation.
        if (dataConsumers.isNotEmpty()) return

        val obsDataProducerId =
            deviceHolder?.getAudioObserverProducerId() ?: return
        if (obsDataProducerId !is Success) return

        val producerId = obsDataProducerId.value as DataProducerId

        val channelId = channelSessionData.channelId
        val dataChannelSessionDelegate = createAudioDataChannelSessionDelegate()
        // A DataChannelSession built around the delegate supplies the listener, and parsed events
        // come back to onEventReceived below.
        val dataConsumerListener =
            DataChannelSession(dataChannelSessionDelegate).dataConsumerListener
        val obsDataConsumer = deviceHolder?.createDataConsumerRemotely(
            producerId,
            channelId,
            dataConsumerListener
        ) ?: return

        if (obsDataConsumer !is Success) return

        // Only a non-null consumer is kept, so that closeAllDataConsumers can close it on dispose.
        val dataConsumer = obsDataConsumer.value as DataConsumer?

        dataConsumer?.let { dataConsumers.add(it) }

    }

    private fun createAudioDataChannelSessionDelegate(): DataChannelSessionDelegate {
        return object : DataChannelSessionDelegate {

            /**
             * Volume events and silence events are forwarded. Any other event type is dropped.
             */
            override fun onEventReceived(event: DataChannelEvent) {
                if (event is PeersVolumesEvent) {
                    onPeerVolumesUpdated(event.volumes)
                } else if (event is SilenceEvent) {
                    onSilenceHasBeenSet()
                }
            }

        }
    }

    private fun onPeerVolumesUpdated(volumes: List<PeerVolume>) {
        // Example: volumes A=0, B=null and C=5 forward only C. If every entry is null or zero,
        // nothing is sent.
        val filteredVolumes = volumes.filter { it.volume != null && it.volume!! > 0 }
        if (filteredVolumes.isEmpty()) return

        notifyAboutPeerVolumesUpdated(filteredVolumes)
    }

    private fun onSilenceHasBeenSet() {
        notifyAboutSilenceHasBeenSet()
    }

    private suspend fun produceLocalMediaSources() {
        // The ping happens only when at least one permitted source lacks a producer. Only after a
        // successful ping is each such source produced, each in its own coroutine.
        val hasMissingProducer = mediaSources.any { !hasProducer(it) && hasProducePermission(it) }
        if (!hasMissingProducer) return

        val pingResult = gateway?.pingWhileConnected()
        if (pingResult !is Success) return

        mediaSources.forEach { mediaSource ->
            if (!hasProducer(mediaSource) && hasProducePermission(mediaSource)) {
                produceMediaSource(mediaSource)
            }
        }
    }

    private suspend fun loadPeers(): Result<Map<Peer, List<ProducerDTO>>, InstantEventError>? {
        LDSDKLogger.logDebug(tag, "Loading peers")

        val channelId = channelSessionData.channelId
        val appCredentials = channelSessionData.appCredentials

        // Null when there is no gateway. On Success the peer list is merged into local state
        // before the result goes back to the signaling step.
        val response =
            gateway?.getPeers(channelId, appCredentials) ?: return null

        if (response is Success) {
            updatePeers(response.value)
        }

        return response
    }

    private suspend fun updatePeers(newProducersDataByPeer: Map<Peer, List<ProducerDTO>>) {
        // Diffs by peer id against the remote peer set. Example: known {A, B} and server {B, C,
        // me} disconnect A, connect C and add its producers, and update B. The local peer lands in
        // the new-peer branch on every load because the set never holds it.
        val newPeers = newProducersDataByPeer.keys
        val newPeersIds = newPeers.map { it.id }.toSet()
        val oldPeersIds = peers.map { it.id }.toSet()

        val leftPeersIds = oldPeersIds - newPeersIds
        for (leftPeerId in leftPeersIds) {
            onPeerDisconnectedFromChannel(leftPeerId)
        }

        val newPeersIdsToUpdate = newPeersIds - oldPeersIds
        val newPeersToUpdate = newPeers.filter { newPeersIdsToUpdate.contains(it.id) }
        for (newPeer in newPeersToUpdate) {
            if (isMyPeerId(newPeer.id)) {
                // The local peer is not added to the set. Only its producers, app data and
                // permissions are synced.
                updateLocalPeer(newProducersDataByPeer[newPeer])
                onPeerAppDataUpdated(PeerAppData(newPeer.id, newPeer.appData))
                updateLocalPeerPermissions(
                    newGroups = newPeer.groups,
                    newPermissions = newPeer.permissions
                )
            } else {
                onPeerConnectedToChannel(newPeer)
                // Producers of a newly joined peer go through onPeerProducerAdded, which creates
                // audio consumers and offers video to the delegate.
                newProducersDataByPeer[newPeer]?.let { newProducersData ->
                    for (newProducerData in newProducersData) {
                        onPeerProducerAdded(newProducerData)
                    }
                }
            }
        }

        val peersIdsToCheck = oldPeersIds intersect newPeersIds
        val peersToCheck = newPeers.filter { peersIdsToCheck.contains(it.id) }
        for (peerToCheck in peersToCheck) {
            val newProducersData = newProducersDataByPeer[peerToCheck]
            updatePeer(
                newPeer = peerToCheck,
                newProducersData = newProducersData
            )
            // App data and permissions of already known peers are reported again on every load,
            // even when nothing changed.
            onPeerAppDataUpdated(PeerAppData(peerToCheck.id, peerToCheck.appData))
            onPeerProducePermissionsChanged(peerToCheck.id, peerToCheck.permissions)
        }
    }

    private suspend fun updateLocalPeer(newProducersData: List<ProducerDTO>? = null) {
        // Compares the producer ids the device holds with the ones the server lists for the local
        // peer.
        val currentProducers = deviceHolder?.getProducers()?.map { ProducerId(it.id) }?.toSet().orEmpty()
        val newProducers = newProducersData?.map { it.id }?.toSet().orEmpty()

        val producersToClose = currentProducers - newProducers
        // A producer the server no longer lists is handled as closed remotely, and its source
        // leaves the list so it is not produced again. A producer without a local id, producer
        // object or matching source is skipped.
        producersToClose.forEach { producerId ->
            val myPeerId = myPeerId ?: return@forEach
            val producer = deviceHolder?.getProducer(producerId) ?: return@forEach
            val producerMediaSourceId = deviceHolder?.getProducerMediaSourceId(producerId) ?: return@forEach
            val matchingMediaSource = mediaSources.firstOrNull { it.id == producerMediaSourceId } ?: return@forEach

            // The DTO is rebuilt from the local source because the server list no longer contains
            // this producer.
            val localProducerData = ProducerDTO(
                id = producerId,
                peerId = myPeerId,
                kind = matchingMediaSource.kind,
                label = matchingMediaSource.label,
                isPaused = producer.isPaused
            )
            mediaSources.removeIf { it.id == producerMediaSourceId }
            onPeerProducerClosed(localProducerData)
        }

        // Producers the server knows of but the device does not hold are stopped
        val producersToOpen = newProducers - currentProducers
        producersToOpen.forEach { producerId ->
            deviceHolder?.stopInconsistentProducer(producerId)
        }
    }

    private fun updateLocalPeerPermissions(newGroups: List<PeerGroup>, newPermissions: List<PermissionMediaLabel>) {
        myGroups = newGroups
        val myPeerId = myPeerId ?: return
        onPeerProducePermissionsChanged(myPeerId, newPermissions)
    }

    private suspend fun updatePeer(newPeer: Peer, newProducersData: List<ProducerDTO>? = null) {
        // currentPeer is null for a peer that is not in the set, and then every listed producer
        // counts as new.
        val currentPeer = findPeer(newPeer.id)
        val currentProducersData = currentPeer?.getProducersData()
        val currentProducers = currentProducersData?.map { it.id }?.toSet().orEmpty()
        val newProducers = newProducersData?.map { it.id }?.toSet().orEmpty()

        // Example: current {p1, p2} and server {p2, p3}. p1 is closed, p3 is added, and p2 is
        // checked for pause changes and for its consumer state.
        val producersToClose = currentProducers - newProducers
        currentProducersData?.filter { producersToClose.contains(it.id) }?.forEach { producerData ->
            onPeerProducerClosed(producerData)
        }

        val producersToOpen = newProducers - currentProducers
        newProducersData?.filter { producersToOpen.contains(it.id) }?.forEach { producerData ->
            onPeerProducerAdded(producerData)
        }

        val producersToUpdate = currentProducers.intersect(newProducers)
        newProducersData?.filter { producersToUpdate.contains(it.id) }?.forEach { producerData ->
            val oldProducerData = currentProducersData?.firstOrNull { it.id == producerData.id }
            val consumerId = oldProducerData?.label?.let { currentPeer?.getConsumerId(it) }
            // A changed pause state goes to the consumer if one exists, otherwise to the producer
            if (producerData.isPaused == true && currentPeer?.isRemoteProducerResumed(producerData.id) == true) {
                if (consumerId != null) {
                    onConsumerPausedRemotely(consumerId)
                } else {
                    onPeerProducerPaused(producerData.peerId, producerData.id)
                }
            } else if (producerData.isPaused == false && currentPeer?.isRemoteProducerResumed(producerData.id) == false) {
                if (consumerId != null) {
                    onConsumerResumedRemotely(consumerId)
                } else {
                    onPeerProducerResumed(producerData.peerId, producerData.id)
                }
            }

            // Reconciling needs the old DTO's id, kind and label, so a producer without a label is
            // skipped.
            val producerId = oldProducerData?.id
            val producerKind = oldProducerData?.kind
            val label = oldProducerData?.label ?: return@forEach
            if (currentPeer == null ||
                producerId == null ||
                producerKind == null
            ) return@forEach

            // Nothing is done when the consumer already matches its desired state or is moving
            // toward it. Otherwise the desired state is replayed.
            if (currentPeer.isConsumerStateSyncWithDesiredState(producerId = producerId)) return@forEach
            if (currentPeer.isConsumerStateChangingToDesiredState(producerId = producerId)) return@forEach

            setConsumerToDesiredState(
                peer = currentPeer,
                producerId = producerId,
                kind = producerKind,
                label = label
            )
        }
    }

    private fun setConsumerToDesiredState(peer: Peer, producerId: ProducerId, kind: MediaKind, label: MediaLabel) {
        // Maps the desired state and the kind onto the public start, resume, pause and stop calls.
        // Close is replayed only for video, so audio in the Close state is left as it is.
        when (val desiredState = peer.getDesiredConsumerState(producerId = producerId)) {
            is ConsumerState.Create -> when (kind) {
                MediaKind.VIDEO -> startVideo(peer, label)
                MediaKind.AUDIO -> startAudio(peer, label)
                else -> {}
            }

            is ConsumerState.Resume -> when (kind) {
                MediaKind.VIDEO -> proceedVideo(peer, label)
                MediaKind.AUDIO -> proceedAudio(peer = peer)
                else -> {}
            }

            is ConsumerState.Pause -> when (kind) {
                MediaKind.VIDEO -> suspendVideo(peer, label)
                MediaKind.AUDIO -> suspendAudio(peer = peer)
                else -> {}
            }

            is ConsumerState.Close -> when (kind) {
                MediaKind.VIDEO -> stopVideo(peer, label)
                MediaKind.AUDIO -> {}
                else -> {}
            }
            else -> {}
        }
    }

    private fun onInstantEventReceived(event: InstantEvent) {
        // Each event is handled in its own coroutine, so handlers can interleave at their
        // suspension points.
        coroutineScope.launch {
            handleInstantEvent(event)
        }
    }

    internal fun onChannelConnected() {
        LDSDKLogger.logDebug("StockChannelSession", "Gateway connected successfully")
        // With no device holder yet, the full flow runs. Broken transports resume at transport
        // creation and stable ones at peer loading, both in RECOVER mode. If none of these holds,
        // nothing is started.
        if (deviceHolder == null) {
            startSignaling(connectionMode = SignalingFlow.ConnectionMode.FULL)
        } else if (deviceHolder?.isTransportsConnectionBroken() == true) {
            retrySignalingStep {
                signalingFlow.doCreateTransportsStep(mode = SignalingFlow.ConnectionMode.RECOVER)
            }
        } else if (deviceHolder?.isTransportsConnectionStable() == true) {
            retrySignalingStep {
                signalingFlow.doLoadPeersStep(mode = SignalingFlow.ConnectionMode.RECOVER)
            }
        }
    }

    internal fun onConnectionToChannelFailed(error: ChannelConnectionError) {
        when (error) {
            // An unknown session id is only reported, and the status stays as it was.
            ChannelConnectionError.CONNECTED_WITH_UNKNOWN_SID -> {
                logError("Gateway connected with unknown sid")
                notifyAboutChannelError(ChannelError.SessionInitializationFailed)
            }

            ChannelConnectionError.CONNECTION_UNAUTHORIZED -> {
                // An unauthorized connection ends the whole session.
                logError("Gateway authentication failed -> dispose")
                notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
                disposeAsync()
            }

            ChannelConnectionError.CONNECTION_ATTEMPT_FAILED -> {
                // Only the error and the status change here. No retry is started.
                LDSDKLogger.logDebug("StockChannelSession", "Gateway connection failed, trying to reconnect")
                notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
                setSessionStatusAsRestarting()
            }

            else -> {}
        }
    }

    internal fun onChannelDisconnected(reason: ChannelDisconnectReason) {
        logInfo("Channel disconnected: $reason")

        when(reason) {
            // Only a server-initiated disconnect reaches the delegate. Other reasons are only
            // logged.
            ChannelDisconnectReason.SERVER_DISCONNECTED -> delegate?.disconnectedFromChannel()
            else -> {}
        }
    }

    internal fun onPeerConnectedToChannel(peer: Peer) {
        // Split by whether the id is the local one. While the local id is unknown, every peer
        // counts as remote.
        val isSelfPeerId = isMyPeerId(peer.id)
        when {
            isSelfPeerId -> onLocalPeerConnectedToChannel(peer)
            isSelfPeerId.not() -> onRemotePeerConnectedToChannel(peer)
        }
    }

    private fun onLocalPeerConnectedToChannel(peer: Peer) {
        LDSDKLogger.logDebug("StockChannelSession", "Local peer connected to channel")
        // The local peer is announced but never stored in the set.
        notifyAboutPeerJoined(peer)
    }

    private fun onRemotePeerConnectedToChannel(peer: Peer) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer connected to channel")
        // A peer id already present is ignored, so a repeated join event does not notify twice.
        if (findPeer(peer.id) != null) return
        peers.add(peer)
        notifyAboutPeerJoined(peer)
    }

    internal fun onPeerDisconnectedFromChannel(peerId: PeerId) {
        val isSelfPeerId = isMyPeerId(peerId)
        when {
            isSelfPeerId -> onLocalPeerDisconnectedFromChannel(peerId)
            isSelfPeerId.not() -> onRemotePeerDisconnectedFromChannel(peerId)
        }
    }

    private fun onLocalPeerDisconnectedFromChannel(peerId: PeerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Local peer disconnected from channel")
        // Losing the local peer ends the whole session.
        disposeAsync()
    }

    private fun onRemotePeerDisconnectedFromChannel(peerId: PeerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer disconnected from channel $peerId")
        val peer = findPeer(peerId) ?: return
        // Consumers are closed before the peer leaves the set and the delegate is told.
        peer.closeConsumers()
        peers.remove(peer)
        notifyAboutPeerDisconnected(peerId)
    }

    internal fun onPeerAppDataUpdated(peerAppData: PeerAppData) {
        LDSDKLogger.logDebug("StockChannelSession", "PeerAppData updated")
        val peerId: PeerId = peerAppData.peerId
        val appData: JSONObject = peerAppData.appData
        // The delegate is notified even when the peer is not in the set, as happens for the local
        // peer.
        findPeer(peerId)?.updatePeerAppData(appData)

        notifyAboutPeerAppDataUpdated(peerId, appData)
    }

    internal fun onCustomEventReceived(event: CustomEvent) {
        notifyAboutReceivedCustomEvent(event)
    }

    internal suspend fun onPeerProducerAdded(producerData: ProducerDTO) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer's producer added")
        val producerAdminUserId = producerData.peerId

        // The local peer's own producers are never consumed.
        if (isMyPeerId(producerAdminUserId)) return

        val peer = findPeer(producerAdminUserId)
        if (peer == null) {
            logWarning("Can't create consumer for unknown peer $producerAdminUserId")
            return
        }

        val producerKind = producerData.kind
        // A label is required here: a DTO without one throws a NullPointerException.
        val producerLabel = producerData.label!!

        // One consumer or stored DTO per label. A second producer with the same label is ignored
        // until the first one leaves stock.
        if (peer.hasConsumer(producerLabel) || peer.hasProducerDataInStock(producerLabel)) {
            logInfo("Peer $producerAdminUserId already has producer with label $producerLabel")
            return
        }

        // Stored before consumer creation so that startVideo and onPeerProducerResumed can find
        // the data later.
        peer.saveProducerDataInStock(producerData)

        createConsumerIfNeed(peer, producerData, producerKind, producerLabel)
    }

    private suspend fun createConsumerIfNeed(
        peer: Peer,
        producerData: ProducerDTO,
        producerKind: MediaKind,
        producerLabel: MediaLabel
    ) {
        when (producerKind) {
            // Video waits for the delegate to call startVideo, while audio is consumed at once.
            MediaKind.VIDEO -> notifyAboutPeerCanStartVideo(producerLabel, peer)
            MediaKind.AUDIO -> createConsumer(peer, producerData)
            else -> {}
        }
    }

    private suspend fun createConsumer(
        peer: Peer,
        producerData: ProducerDTO
    ) {
        val remoteProducerId = producerData.id
        // A paused remote producer gets no consumer yet. onPeerProducerResumed calls
        // createConsumerIfNeed again once it resumes.
        val isRemoteProducerResumed = peer.isRemoteProducerResumed(remoteProducerId)
        if (isRemoteProducerResumed.not()) return

        LDSDKLogger.logDebug("StockChannelSession", "Creating peer's consumer")
        val producerKind = producerData.kind
        val producerLabel = producerData.label!!
        if (peer.hasStreamingPermission(producerLabel).not()) {
            return
        }
        // The desired state is recorded before the connection check, so a producer seen while
        // disconnected can be reconciled later by updatePeer.
        peer.setDesiredConsumerState(
            producerId = remoteProducerId,
            consumerState = ConsumerState.Create(progressState = ProgressState.DONE)
        )
        if (isConnectedToChannel().not()) return

        // Returns when a consumer already matches Create DONE or a creation is marked DOING, so a
        // second call during creation stops here.
        if (peer.isConsumerStateSyncWithDesiredState(remoteProducerId)) return
        if (peer.isConsumerStateChangingToDesiredState(remoteProducerId)) return

        peer.setCurrentConsumerState(
            producerId = remoteProducerId,
            consumerState = ConsumerState.Create(progressState = ProgressState.DOING)
        )
        val consumerCreationResult = deviceHolder?.createConsumer(producerData)

        when (consumerCreationResult) {
            is Success -> {
                var creationResultData = consumerCreationResult.value

                // A success without a consumer object returns with no further change.
                var consumer = creationResultData.consumer ?: run {
                    return
                }
                val consumerId = consumer.consumerId
                val isResumed = creationResultData.isRemoteProducerResumed
                // isResumed tells whether the remote producer was running when the consumer was
                // made. If it was, audio resumes through proceedAudio, which still respects the
                // mute flag.
                peer.addConsumer(consumer, producerData, isResumed)
                notifyAboutStartedPeerMedia(producerKind, producerLabel, peer)
                peer.setCurrentConsumerState(
                    consumerId = consumerId,
                    state = ConsumerState.Create(progressState = ProgressState.DONE)
                )
                if (producerKind == MediaKind.AUDIO && isResumed) {
                    proceedAudio(peer)
                }
            }
            is Failure -> if (
                consumerCreationResult.error.hasConsumerAlreadyCreatedErrorMessage(remoteProducerId)
            ) {
                // The server already has this consumer, so the outcome is handled like a success,
                // only without adding a consumer object.
                logDebug(
                    "Failed to create already created $producerLabel consumer for peer ${peer.id}"
                )
                notifyAboutStartedPeerMedia(producerKind, producerLabel, peer)
                peer.setCurrentConsumerState(
                    producerId = remoteProducerId,
                    consumerState = ConsumerState.Create(progressState = ProgressState.DONE)
                )
                val isResumed = peer.isRemoteProducerResumed(remoteProducerId)
                if (producerKind == MediaKind.AUDIO && isResumed) {
                    proceedAudio(peer)
                }
            } else {
                // Saved as failed so that a later startVideo or startAudio finds the data and
                // retries.
                peer.saveProducerDataAsFailed(producerData)
                notifyAboutStoppedPeerMedia(producerKind, producerLabel, peer)
                peer.setCurrentConsumerState(
                    producerId = remoteProducerId,
                    consumerState = ConsumerState.Create(progressState = ProgressState.FAILED)
                )
                // Video failures with the something-went-wrong code, and not-found failures, stop
                // here without recovery. Any other error goes to handleErrorWithRecoveryAction,
                // with a relaunch of this method as the retry.
                if (producerKind == MediaKind.VIDEO && consumerCreationResult.error.hasSomethingWentWrongErrorCode()) {
                    logWarning("Failed to create consumer, h264 codec not supported")
                    return
                }
                if (consumerCreationResult.error.hasNotFoundErrorCode()) {
                    logDebug("Failed to create $producerLabel consumer for non-existing $remoteProducerId")
                    return
                }
                handleErrorWithRecoveryAction(
                    error = consumerCreationResult.error,
                    recoveryScheduleAction = {
                        coroutineScope.launch { createConsumer(peer, producerData) }
                    }
                )
            }
            else -> {
                // A null result means there is no device holder, and it is recorded as failed in
                // the same way.
                logInfo("Failed to get parameters to create consumer for producer $remoteProducerId")
                peer.saveProducerDataAsFailed(producerData)
                notifyAboutStoppedPeerMedia(producerKind, producerLabel, peer)
                peer.setCurrentConsumerState(
                    producerId = remoteProducerId,
                    consumerState = ConsumerState.Create(progressState = ProgressState.FAILED)
                )
            }
        }
    }

    internal fun onPeerProducerResumed(peerId: PeerId, producerId: ProducerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Producer ${producerId.value} was resumed on server")
        if (isMyPeerId(peerId)) return

        val peer = findPeer(peerId)
        if (peer == null) {
            logWarning("Got producer.resumed event for unknown ${peerId}")
            return
        }

        // The resumed status is stored even when no producer data is in stock.
        peer.setRemoteProducerStatusAsResumed(producerId)

        val producerData = peer.getProducerDataFromStock(producerId)
        if (producerData == null) {
            logWarning("Got producer.resumed event for unknown $producerId")
            return
        }

        val producerType = producerData.kind
        val producerLabel = producerData.label ?: return

        coroutineScope.launch {
            // Video is offered to the delegate again, and audio consumer creation is retried.
            createConsumerIfNeed(peer, producerData, producerType, producerLabel)
        }
    }

    internal fun onPeerProducerPaused(peerId: PeerId, producerId: ProducerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Producer ${producerId.value} was paused on server")
        if (isMyPeerId(peerId)) return

        val peer = findPeer(peerId)
        if (peer == null) {
            logWarning("Got producer.paused event for unknown ${peerId}")
            return
        }

        // The paused status is stored even when no producer data is in stock. For audio producers
        // that status is all that changes here.
        peer.setRemoteProducerStatusAsPaused(producerId)

        val producerData = peer.getProducerDataFromStock(producerId)
        if (producerData == null) {
            logWarning("Got producer.paused event for unknown $producerId")
            return
        }

        val producerKind = producerData.kind
        val producerLabel = producerData.label ?: return

        if (producerKind == MediaKind.VIDEO) {
            notifyAboutPeerCanPauseVideo(producerLabel, peer)
        }
    }

    internal fun onPeerProducerClosed(producerData: ProducerDTO) {
        val isSelfPeerId = isMyPeerId(producerData.peerId)
        when {
            isSelfPeerId -> onLocalProducerClosed(producerData)
            isSelfPeerId.not() -> onRemoteProducerClosed(producerData)
        }
    }

    private fun onLocalProducerClosed(producerData: ProducerDTO) {
        LDSDKLogger.logDebug("StockChannelSession", "Local producer closed remotely")
        val producerId = producerData.id
        // When the id has no producer or no source mapping, nothing is closed or reported.
        // Otherwise the producer is closed before the delegate hears of it with the source id.
        var producer = deviceHolder?.getProducer(producerId) ?: run {
            return
        }
        val mediaSourceId = deviceHolder?.getProducerMediaSourceId(producerId) ?: run {
            return
        }
        deviceHolder?.removeAndCloseProducer(producer)
        val mediaKind = producerData.kind
        val mediaLabel = producerData.label ?: return
        notifyAboutStoppedLocalMedia(mediaKind, mediaLabel, mediaSourceId)
    }

    private fun onRemoteProducerClosed(producerData: ProducerDTO) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer's producer closed")
        val peer = findPeer(producerData.peerId) ?: return

        val mediaKind = producerData.kind
        // The consumer is closed and the stored DTO removed, so a later producer with the same
        // label passes the duplicate check in onPeerProducerAdded.
        val mediaLabel = peer.findMediaLabel(producerData)
        if (mediaLabel == null) {
            logNullMediaLabel(peer, producerData)
            return
        }

        peer.removeAndCloseConsumer(mediaKind, mediaLabel)
        peer.removeProducerDataFromStock(producerData)
        notifyAboutStoppedPeerMedia(mediaKind, mediaLabel, peer)
    }

    internal fun onLocalProducerForceClosed(producerData: ForceClosedProducerDTO) {
        LDSDKLogger.logDebug("StockChannelSession", "Local producer forced to close")
        // Only the delegate is told; nothing is closed here.
        val producerLabel = producerData.label
        if (producerLabel == null) {
            return
        }
        notifyAboutForceStoppedLocalMedia(producerLabel)
    }

    internal fun onProducerVideoLayerRequested(data: RequestProducerVideoLayerDTO) {
        coroutineScope.launch {
            // Sets the local producer to the layer named in the request, doing nothing before the
            // device holder exists.
            deviceHolder?.setProducerVideoLayer(
                data.producerId,
                data.videoLayerIndex
            )
        }
    }

    internal fun onProducerVideoLayerHasBeenSet(data: SetProducerVideoLayerDTO) {
        if (isMyPeerId(data.peerId)) return

        val peer = this.findPeer(data.peerId) ?: return
        val consumer: Consumer = peer.getConsumerByRemoteProducerId(data.producerId) ?: return
        val consumerId = consumer.consumerId

        // Recorded even when no request is pending. changeVideoLayer later compares requested
        // layers against this value.
        peer.setCurrentRemoteProducerVideoLayerIndex(
            data.producerId,
            data.videoLayerIndex
        )

        val layerIndex = peer.getRequestedRemoteProducerVideoLayerIndex(data.producerId)

        // Switch the consumer only once the producer reached the layer that was requested
        if (layerIndex == data.videoLayerIndex) {
            this.changeConsumerVideoLayer(
                consumerId = consumerId,
                newLayerIndex = data.videoLayerIndex
            )
        }
    }

    internal fun onPeerProducePermissionsChanged(
        peerId: PeerId,
        permissions: List<PermissionMediaLabel>
    ) {
        if (isMyPeerId(peerId)) {
            LDSDKLogger.logDebug("StockChannelSession", "Local peer produce permissions changed: $permissions")
            // For the local peer the list replaces myPermissions, which hasProducePermission uses
            // to gate producing.
            myPermissions = permissions
            myPeerId?.let { peerId ->
                notifyAboutPeerPermissionsUpdated(peerId, permissions)
            }
            return
        }

        LDSDKLogger.logDebug("StockChannelSession", "Peer $peerId produce permissions changed: $permissions")
        // Changes for remote peers not in the set are still reported to the delegate.
        this.findPeer(peerId)?.permissions = permissions
        notifyAboutPeerPermissionsUpdated(peerId, permissions)
    }

    internal fun onPeerGroupProducePermissionsChanged(
        groups: List<PeerGroup>,
        permissions: List<PermissionMediaLabel>,
        changedPermissions: List<PermissionMediaLabel>
    ) {
        LDSDKLogger.logDebug(
            "StockChannelSession",
            "Peer groups $groups produce permissions changed to: $permissions"
        )

        val changedPermissionsSet: Set<PermissionMediaLabel> = changedPermissions.toSet()
        val newPermissionsSet: Set<PermissionMediaLabel> = permissions.toSet()

        // Example: changed {MIC, CAM} with new {MIC} gives added {MIC} and removed {CAM}. Local
        // permissions [CAM, SCREEN] then become [SCREEN, MIC].
        val addedPermissions: Set<PermissionMediaLabel> = changedPermissionsSet.intersect(newPermissionsSet)
        val removedPermissions: Set<PermissionMediaLabel> = changedPermissionsSet.minus(newPermissionsSet)

        val peerGroups: Set<PeerGroup> = groups.toSet()

        // The local peer is affected when it belongs to any of the changed groups
        myGroups?.intersect(peerGroups)
            ?.takeIf(Set<PeerGroup>::isNotEmpty)
            ?.let {
                // With no local permissions recorded yet, the group's full list is used as it is.
                val updatedPermissions = myPermissions?.plus(addedPermissions)?.minus(removedPermissions) ?: permissions
                myPeerId?.let { peerId ->
                    onPeerProducePermissionsChanged(
                        peerId = peerId,
                        permissions = updatedPermissions.distinct()
                    )
                }
            }

        // Every remote peer that shares a group with the change gets the same added and removed
        // adjustment.
        peers.filter { peer -> peer.groups.intersect(peerGroups).isNotEmpty() }
            .forEach { peer ->
                onPeerProducePermissionsChanged(
                    peerId = peer.id,
                    permissions = peer.permissions.plus(addedPermissions).minus(removedPermissions).distinct()
                )
            }
    }

    internal fun onConsumerResumedRemotely(consumerId: ConsumerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Consumer ${consumerId.value} was resumed on server")

        val peer = findPeerByConsumerId(consumerId) ?: run {
            logWarning("Got consumer.resume event for unknown $consumerId")
            return
        }
        // The status is updated before the label and kind lookups, so it is recorded even when
        // those lookups fail.
        peer.setRemoteProducerStatusAsResumedForConsumer(consumerId)

        val label = peer.getConsumerLabel(consumerId) ?: return
        val mediaKind = peer.getConsumerKind(consumerId) ?: return

        // Video is resumed on the delegate's request, other media right away
        when (mediaKind) {
            MediaKind.VIDEO -> notifyAboutPeerCanResumeVideo(label, peer)
            else -> {
                resumeConsumerLocally(peer, consumerId)
            }
        }
    }

    internal fun resumeConsumerLocally(peer: Peer, consumerId: ConsumerId) {
        // While suspended, the resume is skipped without recording Resume as desired.
        if (isSuspended) {
            logInfo("Skip resuming consumer $consumerId: LD client is in suspended state")
            return
        }

        peer.setDesiredConsumerState(
            consumerId = consumerId,
            state = ConsumerState.Resume(progressState = ProgressState.DONE)
        )
        // The state goes to DOING, then to DONE. The delegate is notified only when resumeConsumer
        // returns true, and DONE is still set when it returns false.
        if (peer.isConsumerStateSyncWithDesiredState(consumerId)) return

        peer.setCurrentConsumerState(consumerId, ConsumerState.Resume(progressState = ProgressState.DOING))

        if (peer.resumeConsumer(consumerId)) {
            val mediaKind = peer.getConsumerKind(consumerId) ?: return
            val label = peer.getConsumerLabel(consumerId) ?: return
            notifyAboutResumedPeerMedia(mediaKind, label, peer)
        }

        peer.setCurrentConsumerState(consumerId, ConsumerState.Resume(progressState = ProgressState.DONE))
    }

    internal fun onConsumerPausedRemotely(consumerId: ConsumerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Consumer ${consumerId.value} was paused on server")

        val peer = findPeerByConsumerId(consumerId) ?: return
        peer.setRemoteProducerStatusAsPausedForConsumer(consumerId)
        val label = peer.getConsumerLabel(consumerId) ?: return
        val mediaKind = peer.getConsumerKind(consumerId) ?: return

        // Video is paused on the delegate's request, other media right away
        when (mediaKind) {
            MediaKind.VIDEO -> notifyAboutPeerCanPauseVideo(label, peer)
            else -> {
                pauseConsumerLocally(peer, consumerId)
            }
        }
    }

    internal fun pauseConsumerLocally(peer: Peer, consumerId: ConsumerId) {
        peer.setDesiredConsumerState(
            consumerId = consumerId,
            state = ConsumerState.Pause(progressState = ProgressState.DONE)
        )
        if (peer.isConsumerStateSyncWithDesiredState(consumerId)) return
        peer.setCurrentConsumerState(
            consumerId,
            ConsumerState.Pause(progressState = ProgressState.DOING)
        )

        if (peer.pauseConsumer(consumerId)) {
            // The last video frame is dropped on pause.
            peer.removeLastVideoFrame(consumerId)
            val mediaKind = peer.getConsumerKind(consumerId) ?: return
            val label = peer.getConsumerLabel(consumerId) ?: return
            notifyAboutPausedPeerMedia(mediaKind, label, peer)
        }

        peer.setCurrentConsumerState(
            consumerId,
            ConsumerState.Pause(progressState = ProgressState.DONE)
        )
    }

    internal fun closeConsumerLocally(peer: Peer, consumerId: ConsumerId) {
        // Needs a known kind and label. Closing removes the consumer from the peer and reports
        // stopped media.
        val mediaKind = peer.getConsumerKind(consumerId) ?: return
        val label = peer.getConsumerLabel(consumerId) ?: return
        peer.setDesiredConsumerState(
            consumerId,
            ConsumerState.Close(progressState = ProgressState.DONE)
        )
        if (peer.isConsumerStateSyncWithDesiredState(consumerId)) return
        peer.setCurrentConsumerState(consumerId, ConsumerState.Close(progressState = ProgressState.DOING))

        peer.removeAndCloseConsumer(mediaKind, label)
        notifyAboutStoppedPeerMedia(mediaKind, label, peer)
        peer.setCurrentConsumerState(consumerId, ConsumerState.Close(progressState = ProgressState.DONE))
    }

    internal fun onConsumerVideoLayerChanged(data: ChangeConsumerVideoLayerDTO) {
        if (isMyPeerId(data.peerId)) return

        val peer = findPeer(data.peerId) ?: return
        val consumer = peer.getConsumer(data.consumerId)

        // An unknown peer, consumer or producer id ends the handler without any change.
        consumer?.let { it.consumerId }?.let { consumerId ->
            val producerId = peer.getRemoteProducerIdForConsumer(consumerId) ?: return

            peer.setCurrentVideoLayerIndex(
                consumerId,
                data.videoLayerIndex
            )

            val layerIndex = peer.getRequestedRemoteProducerVideoLayerIndex(producerId)

            // The requested layer has been reached, so the request is cleared
            if (layerIndex == data.videoLayerIndex) {
                peer.setRequestedRemoteProducerVideoLayerIndex(producerId, null)
            }
        }
    }

    internal fun onActivityConfirmationRequired(data: ActivityConfirmationData) {
        notifyAboutActivityConfirmationRequired(data)
    }

    internal fun onActivityConfirmationExpired() {
        notifyAboutActivityConfirmationExpired()
    }

    internal fun onActivityConfirmationAcquired() {
        notifyAboutActivityConfirmationAcquired()
    }

    private suspend fun leaveChannel() {
        // The delegate is detached after disconnecting, so later gateway events no longer reach
        // the session.
        gateway?.disconnect()
        gateway?.delegate = null
        gateway = null
    }

    internal fun isConnectedToChannel(): Boolean {
        return gateway?.isConnected ?: false
    }

    private fun findPeer(peerId: PeerId): Peer? {
        return peers.find { it.id == peerId }
    }

    private fun notifyAboutPeerJoined(peer: Peer) {
        delegate?.peerJoined(peer)
    }

    private fun notifyAboutPeerCanStartVideo(label: MediaLabel, peer: Peer) {
        delegate?.peerCanStartVideo(peer, label)
    }

    private fun notifyAboutStartedPeerMedia(
        mediaKind: MediaKind,
        label: MediaLabel,
        peer: Peer
    ) {
        when (mediaKind) {
            MediaKind.VIDEO -> delegate?.peerStartedVideo(peer, label)
            MediaKind.AUDIO -> delegate?.peerStartedAudio(peer, label)
            else -> Unit
        }
    }

    private fun notifyAboutPeerCanResumeVideo(
        label: MediaLabel,
        peer: Peer
    ) {
        delegate?.peerCanResumeVideo(peer, label)
    }

    private fun notifyAboutResumedPeerMedia(
        mediaKind: MediaKind,
        label: MediaLabel,
        peer: Peer
    ) {
        when (mediaKind) {
            MediaKind.VIDEO -> delegate?.peerResumedVideo(peer, label)
            MediaKind.AUDIO -> delegate?.peerResumedAudio(peer, label)
            else -> {}
        }
    }

    private fun notifyAboutPeerDisconnected(peerId: PeerId) {
        delegate?.peerDisconnected(peerId)
    }

    private fun notifyAboutPeerCanPauseVideo(
        label: MediaLabel,
        peer: Peer
    ) {
        delegate?.peerCanPauseVideo(peer, label)
    }

    private fun notifyAboutPausedPeerMedia(
        mediaKind: MediaKind,
        label: MediaLabel,
        peer: Peer
    ) {
        when (mediaKind) {
            MediaKind.VIDEO -> delegate?.peerPausedVideo(peer, label)
            MediaKind.AUDIO -> delegate?.peerPausedAudio(peer, label)
            else -> {}
        }
    }

    private fun notifyAboutStoppedPeerMedia(
        mediaKind: MediaKind,
        label: MediaLabel,
        peer: Peer
    ) {
        when (mediaKind) {
            MediaKind.VIDEO -> delegate?.peerStoppedVideo(peer, label)
            MediaKind.AUDIO -> delegate?.peerStoppedAudio(peer, label)
            else -> {}
        }
    }

    private fun notifyAboutStoppedLocalMedia(
        mediaKind: MediaKind,
        label: MediaLabel,
        mediaSourceId: MediaSourceId
    ) {
        when (mediaKind) {
            MediaKind.VIDEO -> delegate?.stoppedLocalVideo(label, mediaSourceId)
            MediaKind.AUDIO -> delegate?.stoppedLocalAudio(label, mediaSourceId)
            else -> {}
        }
    }

  private fun notifyAboutForceStoppedLocalMedia(label: MediaLabel) {
    delegate?.forceStoppedLocalMedia(label)
  }

  private fun notifyAboutPeerAppDataUpdated(peerId: PeerId, appData: JSONObject) {
    delegate?.peerAppDataUpdated(peerId, appData)
  }

  private fun notifyAboutPeerPermissionsUpdated(peerId: PeerId, mediaPermissions: List<PermissionMediaLabel>) {
    delegate?.peerPermissionsUpdated(peerId, mediaPermissions)
  }

  private fun notifyAboutReceivedCustomEvent(customEvent: CustomEvent) {
    delegate?.onCustomEventReceived(customEvent)
  }

  private fun notifyAboutActivityConfirmationRequired(activityConfirmationData: ActivityConfirmationData) {
    delegate?.activityConfirmationRequired(activityConfirmationData)
  }

  private fun notifyAboutActivityConfirmationExpired() {
    delegate?.activityConfirmationExpired()
  }

  private fun notifyAboutActivityConfirmationAcquired() {
    delegate?.activityConfirmationAcquired()
  }

  private fun notifyAboutPeerVolumesUpdated(volume: List<PeerVolume>) {
    delegate?.peerVolumesUpdated(volume)
  }

  private fun notifyAboutSilenceHasBeenSet() {
    delegate?.silenceHasBeenSet()
  }

  internal fun notifyAboutChannelError(channelError: ChannelError) {
    delegate?.onChannelErrorOccurred(channelError)
  }

  private fun notifyAboutStatusChanged() {
    delegate?.onStatusChanged(status)
  }

  internal fun setSessionStatusAsStarted() {
    setSessionStatus(ChannelSessionStatus.STARTED)
  }

  private fun setSessionStatusAsStarting() {
    setSessionStatus(ChannelSessionStatus.STARTING)
  }

  private fun setSessionStatusAsStopping() {
    setSessionStatus(ChannelSessionStatus.STOPPING)
  }

  private fun setSessionStatusAsStopped() {
    setSessionStatus(ChannelSessionStatus.STOPPED)
  }

  internal fun setSessionStatusAsRestarting() {
    setSessionStatus(ChannelSessionStatus.RESTARTING)
  }

  private fun setSessionStatus(value: ChannelSessionStatus) {
    // Example: STARTED to STARTED is stored without a notification, while STARTED to RESTARTING
    // notifies once.
    val newStatus = status != value
    status = value
    if (newStatus) {
      notifyAboutStatusChanged()
    }
  }

  internal fun handleErrorWithRecoveryAction(
    error: InstantEventError,
    recoveryScheduleAction: () -> Unit
  ) {
    // Malformed responses are final. Every other error sets RESTARTING and then either disposes
    // the session on the need-to-join code or runs the caller's retry.
    if (error is InstantEventError.InvalidServerResponseFormat) {
      logError("InvalidServerResponseFormat: $error")
      notifyAboutChannelError(ChannelError.ConnectionFailed)
      return
    }

    notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
    setSessionStatusAsRestarting()
    if (error.hasNeedToJoinChannelErrorCode()) {
      disposeAsync()
    } else {
      recoveryScheduleAction()
    }
  }

  internal fun scheduleOnPeerProducerAddEvent(producerData: ProducerDTO) {
    // The action goes to recoveryFlow. When it runs, the DTO goes through onPeerProducerAdded in a
    // new coroutine.
    recoveryFlow.schedulePeerProducerAddEvent(producerData) {
      coroutineScope.launch {
        runOnPeerProducerAdded(it)
      }
    }
  }

  internal fun scheduleSuspendMediaAction(peer: Peer, mediaLabel: MediaLabel) {
    // This schedule function and the two below hand a local media action to recoveryFlow. The one
    // given here runs suspendMedia, which pauses the local consumer object.
    recoveryFlow.scheduleSuspendMediaAction(peer, mediaLabel) { fromPeer, label ->
      suspendMedia(fromPeer, label)
    }
  }

  internal fun scheduleProceedMediaAction(peer: Peer, mediaLabel: MediaLabel) {
    recoveryFlow.scheduleProceedMediaAction(peer, mediaLabel) { fromPeer, label ->
      proceedMedia(fromPeer, label)
    }
  }

  internal fun scheduleStopMediaAction(peer: Peer, mediaLabel: MediaLabel) {
    recoveryFlow.scheduleStopMediaAction(peer, mediaLabel) { fromPeer, label ->
      stopMedia(fromPeer, label)
    }
  }

  private fun createSignalingFlow(): SignalingFlow {
    // Steps are registered in this order: join, device holder, RTP capabilities, device load,
    // transports, audio observer, peers, local producers and success. Each of the four server
    // steps gets an error handler that retries that same step after a delay.
    return SignalingFlow.Builder()
      .setJoinChannelStep(
        action = { joinChannel() },
        errorHandler = createStepDefaultErrorHandler { signalingFlow.doAfterDelayJoinChannelStep(it) }
      )
      .setCreateDeviceHolderStep { createDeviceHolderIfNeed() }
      .setLoadRtpCapabilitiesStep(
        action = { loadRtpCapabilities() },
        errorHandler = createStepDefaultErrorHandler { signalingFlow.doAfterDelayLoadRtpCapabilitiesStep(it) }
      )
      .setLoadDeviceStep { loadDevice() }
      .setCreateTransportsStep(
        action = { createTransports() },
        errorHandler = createStepDefaultErrorHandler { signalingFlow.doAfterDelayCreateTransportsStep(it) }
      )
      .setStartAudioObserverStep { startAudioObserver() }
      .setLoadPeersStep(
        action = { loadPeers() },
        errorHandler = createStepDefaultErrorHandler { signalingFlow.doAfterDelayLoadPeersStep(it) }
      )
      .setProduceLocalMediaSourcesStep { produceLocalMediaSources() }
      .setOnSignalingSuccessfullyDoneStep {connectionMode ->
        setSessionStatusAsStarted()
        // Success sets STARTED, and only a RECOVER run tells the delegate it reconnected.
        if (connectionMode == SignalingFlow.ConnectionMode.RECOVER) {
          delegate?.reconnectedToChannel()
        }
      }
      .build()
  }

    /**
     * Example for the load peers step. A Timeout, something-went-wrong or not-found error disposes
     * the transports and restarts from joining after a delay. A need-to-join error disposes the
     * session. Any other error retries load peers itself.
     */
    private fun createStepDefaultErrorHandler(
        retryingStepAction: suspend (SignalingFlow.ConnectionMode) -> Unit
    ): suspend (SignalingFlow.ConnectionMode, InstantEventError) -> Unit =
        { mode, error ->
            when (error) {
                is InstantEventError.RestartTransportFailed -> {
                    // No reaction to this error
                }
                is InstantEventError.InvalidServerResponseFormat -> {
                    logError("InvalidServerResponseFormat: ${error.response}")
                    notifyAboutChannelError(ChannelError.ConnectionFailed)
                }
                else -> {
                    notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)

                    setSessionStatusAsRestarting()

                    when {
                        error.hasNeedToJoinChannelErrorCode() -> {
                            disposeAsync()
                        }
                        error == InstantEventError.Timeout
                            || error.hasSomethingWentWrongErrorCode() -> {

                            deviceHolder?.disposeTransports()
                            signalingFlow.doAfterDelayJoinChannelStep(mode)
                        }
                        error.hasNotFoundErrorCode() -> {

                            deviceHolder?.disposeTransports()
                            signalingFlow.doAfterDelayJoinChannelStep(mode)
                        }
                        else -> retryingStepAction(mode)
                    }
                }
            }
        }

    /**
     * The recovery flow's callback sets the status back to STARTED.
     */
    private fun createRecoveryFlow() : RecoveryFlow = RecoveryFlow { setSessionStatusAsStarted() }

    private fun findPeerByConsumerId(consumerId: ConsumerId): Peer? {
        // A linear scan over the remote peers for the one holding the consumer.
        return peers.find { it.hasConsumer(consumerId) }
    }

    /**
     * Returns false for every id while the local id is unknown.
     */
    private fun isMyPeerId(peerId: PeerId): Boolean = peerId == myPeerId

    private fun hasProducePermission(mediaSource: MediaSource): Boolean {
        // Matches by name: a permission counts when its name equals the name of the source's
        // label. While myPermissions is null, nothing may be produced.
        return myPermissions?.firstOrNull { it.name == mediaSource.label.name } != null
    }

    private fun hasProducer(mediaSource: MediaSource): Boolean {
        return deviceHolder?.getProducer(mediaSource) != null
    }

    internal fun logDebug(message: String) {
        LDSDKLogger.logDebug(TAG, message)
    }

    internal fun logInfo(message: String) {
        LDSDKLogger.logInfo(TAG, message)
    }

    internal fun logWarning(message: String) {
        LDSDKLogger.logWarning(TAG, message)
    }

    internal fun logError(message: String) {
        LDSDKLogger.logError(TAG, message)
    }

    private companion object {
        const val TAG = "StockChannelSession"
    }
}
