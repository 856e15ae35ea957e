package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.mediasoup.droid.DataConsumer
import space.melnotia.sdk.Success
import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.StockChannelSessionData
import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.media.MediaSource

internal open class StockChannelSession(
    private val audioManager: AudioManager,
    private val channelSessionData: StockChannelSessionData,
    private val coroutineScope: CoroutineScope,
) : ChannelSession {

    private var delegate: ChannelSessionDelegate? = null
    private var isDisposed = false
    private var isDisposing = false

    private var peersAudioSwitcher: AudioManager.AudioOutputMuteStatusListener? = null

    override var myGroups: List<PeerGroup>? = null
    override var myPermissions: List<PermissionMediaLabel>? = null
    /**
     * Null until a gateway has been created.
     */
    override val myPeerId: PeerId? get() = gateway?.myPeerId
    private var peers = mutableSetOf<Peer>()
    private var dataConsumers = mutableListOf<DataConsumer>()
    private var mediaSources = mutableListOf<MediaSource>()
    private val signalingFlow: SignalingFlow
    private val recoveryFlow: RecoveryFlow
    private var deviceHolder: DeviceHolder? = null
    private var gateway: InstantEventsGateway? = null
    private var signalingJob: Job? = null
    private var isSuspended = false

    override var status: ChannelSessionStatus = ChannelSessionStatus.STOPPED

    init {
        signalingFlow = createSignalingFlow()
        recoveryFlow = createRecoveryFlow()
    }

    override fun setDelegate(delegate: ChannelSessionDelegate?) {
        // The given delegate is wrapped in a notifier; null clears it, as done at the end of
        // dispose.
        this.delegate = delegate?.let { StockChannelSessionNotifier(it) }
    }

    override fun updateSuspendedStatus(isSuspended: Boolean) {
        // Repeating the same value is a no-op and does not touch consumer state.
        if (this.isSuspended == isSuspended) return
        this.isSuspended = isSuspended
        updateConsumersState()
    }

    override fun start(initialMediaSources: List<MediaSource>) {
        // Steps run in order inside one coroutine: status first, then sources, so they are present
        // before the gateway connects.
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
        // Set before any teardown step so work that checks it during the suspending calls below
        // can tell the session is going away.
        isDisposing = true
        recoveryFlow.clear()
        setSessionStatusAsStopping()
        stopAudioSwitchingWhenMuteStatusIsChanged()
        removeVideoSinksFromAllPeers()
        disconnectAllPeersFromChannel()
        closeAllDataConsumers()
        disposeAllMediaSources()
        leaveChannel()
        // Teardown above runs on every call, even a repeated one; only the device holder release
        // below is guarded so it happens once.
        if (isDisposed) {
            logInfo("Channel session already disposed")
            setSessionStatusAsStopped()
            setDelegate(null)
            return
        }
        isDisposed = true
        deviceHolder?.dispose()
        deviceHolder = null
        LDSDKLogger.logDebug(TAG, "Channel session disposed")

        setSessionStatusAsStopped()
        setDelegate(null)
    }

    override fun addMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            // The source is kept even when not connected or not permitted, so it is still tracked
            // and disposed later with the rest.
            mediaSources.add(mediaSource)

            if (!isConnectedToChannel()) return@launch
            if (!hasProducePermission(mediaSource)) return@launch
            if (hasProducer(mediaSource)) return@launch

            val sourceId = mediaSource.id

            // This suspends, so the list may change meanwhile. The source is looked up again by id
            // afterwards, and if it was removed during the ping, nothing is produced.
            val pingResult = gateway?.pingWhileConnected()

            // Any result other than Success, including a null gateway, drops the produce attempt
            // silently.
            when (pingResult) {
                is Success -> {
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
            deviceHolder?.pauseProducer(mediaSource)
        }
    }

    override fun proceedMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            deviceHolder?.resumeProducer(mediaSource)
        }
    }

    override fun removeMediaSource(mediaSource: MediaSource) {
        coroutineScope.launch {
            removeMediaSourceSync(mediaSource)
        }
    }

    override fun startVideo(peer: Peer, label: MediaLabel) {
        // Falls back to producer data from an earlier failed attempt, so a consumer can be
        // retried. With neither, nothing is launched.
        val producerData = peer.getProducerDataFromStock(label)
            ?: peer.getFailedProducerData(label)

        if (producerData == null) {
            val hasConsumer = peer.hasConsumer(label)

            // An existing consumer is the expected reason for missing producer data; otherwise it
            // is only logged at debug level.
            if (hasConsumer) {
                logInfo("Skip creating consumer for ${peer.id} $label: already created")
            } else if (!hasConsumer) {
                logDebug("Can`t create consumer for ${peer.id} $label: no producer data")
            }
            return
        }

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
        // Without a consumer for this label there is nothing to stop.
        if (!peer.hasConsumer(label)) return
        stopMedia(peer, label)
    }

    private companion object {
        const val TAG = "StockChannelSession"
    }
}
