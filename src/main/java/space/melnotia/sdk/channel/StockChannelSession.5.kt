package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.mediasoup.droid.DataConsumer
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.channel.transport.TransportErrorListener
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.StockChannelSessionData
import space.melnotia.sdk.instant_events_gateway.GatewayCreator
import space.melnotia.sdk.instant_events_gateway.InstantEvent
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.instant_events_gateway.InstantEventsGatewayDelegate
import space.melnotia.sdk.media.MediaSource

class StockChannelSession : ChannelSession {
    private lateinit var channelSessionData: StockChannelSessionData
    private lateinit var coroutineScope: CoroutineScope
    internal var gateway: InstantEventsGateway? = null
    internal lateinit var signalingFlow: SignalingFlow
    internal var deviceHolder: DeviceHolder? = null
    private lateinit var peers: Set<Peer>
    private lateinit var dataConsumers: MutableList<DataConsumer>
    private lateinit var mediaSources: MutableList<MediaSource>
    private var delegate: ChannelSessionDelegate? = null
    private var isDisposing = false
    private var signalingJob: Job? = null

    private suspend fun removeVideoSinksFromAllPeers() {
        // Video sinks are removed on the main thread, where the views that render them live.
        withContext(Dispatchers.Main) {
            peers.forEach(::removeAllVideoSinks)
        }
    }

    private suspend fun disposeAllMediaSources() {
        // Iterate over a copy, the list is modified inside the loop
        mediaSources.toList().forEach { mediaSource ->
            val producer = deviceHolder?.getProducer(mediaSource)
            // The producer is closed before its track is disposed, so nothing keeps sending from a
            // released track.
            producer?.let { deviceHolder?.removeAndCloseProducer(it) }
            mediaSources.removeIf { it == mediaSource }

            disposeMediaSourceTrack(mediaSource)
        }
    }

    private fun disconnectAllPeersFromChannel() {
        // Copies the set because each disconnect can change peers while it is iterated.
        peers.toSet().forEach { peer -> onPeerDisconnectedFromChannel(peer.id) }
    }

    private fun closeAllDataConsumers() {
        // Closing an already closed consumer is skipped; the list is cleared afterwards so a
        // second call does nothing.
        dataConsumers.forEach {
            if (!it.isClosed) {
                it.close()
            }
        }
        dataConsumers.clear()
    }

    private fun createAndConnectToGateway() {
        LDSDKLogger.logDebug("StockChannelSession", "Getting url for channel")

        gateway = GatewayCreator.createSocketIOInstantEventsGateway(
            channelEndpoint = channelSessionData.channelEndpoint,
            token = channelSessionData.signalingToken,
            peerId = channelSessionData.peerId,
            appCredentials = channelSessionData.appCredentials,
        )

        gateway?.setDelegate(createInstantEventsGatewayDelegate())
        gateway?.connect()
    }

    private fun createInstantEventsGatewayDelegate(): InstantEventsGatewayDelegate =
        object : InstantEventsGatewayDelegate {
            override fun onEventReceived(event: InstantEvent) {
                this@StockChannelSession.onInstantEventReceived(event)
            }
        }

    private fun startSignaling(connectionMode: SignalingFlow.ConnectionMode) {
        // Only one signaling job may run; a new start cancels the previous flow so two flows never
        // drive the same session.
        signalingJob?.cancel()
        signalingJob = coroutineScope.launch {
            signalingFlow.startFlow(connectionMode)
        }
    }

    private fun retrySignalingStep(retryStep: suspend () -> Unit) {
        // A retry replaces the current signaling job, so the retried step never runs next to an
        // older flow.
        signalingJob?.cancel()
        signalingJob = coroutineScope.launch {
            retryStep()
        }
    }

    /**
     * Cancels the running coroutines of the session scope and launches [dispose] in that
     * [CoroutineScope].
     */
    internal fun disposeAsync() {
        // Cancelling the children first stops signaling and transport jobs, so none of them keep
        // running while dispose tears down the state they use.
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
        val result = gateway?.joinChannel(
            channelId = channelId,
            peerId = peerId,
            role = role,
            appData = appData,
        )
        // The delegate hears of the connection only on success; a null result from a missing
        // gateway is returned without notice.
        if (result is Success) {
            delegate?.connectedToChannel()
        }
        return result
    }

    private fun createDeviceHolderIfNeed() {
        // The holder is created once per session and reused on later joins and retries.
        if (deviceHolder != null) return
        // Requires the gateway to exist, so this runs only after createAndConnectToGateway.
        deviceHolder = DeviceHolder(gateway!!)
    }

    private suspend fun loadRtpCapabilities(): Result<Unit, InstantEventError>? {
        return deviceHolder?.loadRtpCapabilities()
    }

    private fun loadDevice() {
        deviceHolder?.loadDevice()
    }

    private suspend fun createTransports(): Result<Unit, InstantEventError>? {
        return deviceHolder?.createTransports(createTransportErrorListener())
    }

    private fun startTransport(transportId: String) {
        // Starting a transport is skipped when the session is not in the channel, including when
        // it is invoked as the restart callback after leaving.
        if (!isConnectedToChannel()) return
        coroutineScope.launch {
            deviceHolder?.startTransport(transportId, createTransportErrorListener())
        }
    }

    internal fun restartTransport(transportId: String) {
        coroutineScope.launch {
            deviceHolder?.restartTransport(
                transportId,
                createTransportErrorListener(),
                { startTransport(transportId) },
            )
        }
    }

    private fun createTransportErrorListener() = object : TransportErrorListener {
        override fun onTransportDisconnected(transportId: String) {
            // Transport callbacks arriving during disposal are ignored so teardown does not launch
            // new restarts.
            if (isDisposing) return
            // A restart only makes sense after joining; before that the signaling flow owns
            // transport setup.
            if (!isConnectedToChannel()) return
            coroutineScope.launch {
                restartTransport(transportId)
            }
        }

        override fun onTransportFailed(transportId: String, error: InstantEventError) {
            if (isDisposing) return

            // A StartTransportFailed wraps the real error; classification below uses the wrapped
            // cause, and the wrapper type alone decides whether the transport is started again.
            val isStartTransportFailed = error is InstantEventError.StartTransportFailed
            val cause = if (isStartTransportFailed) {
                (error as InstantEventError.StartTransportFailed).cause
            } else {
                error
            }

            // A malformed server response is reported as a final ConnectionFailed with no restart
            // or retry, since repeating the same request would not change the answer.
            if (cause is InstantEventError.InvalidServerResponseFormat) {
                logError("InvalidServerResponseFormat: ${cause.response}")
                notifyAboutChannelError(ChannelError.ConnectionFailed)
                return
            }

            notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
            setSessionStatusAsRestarting()

            when {
                // These codes mean the server no longer knows this peer in the channel, so the
                // whole session is disposed instead of retrying the transport.
                hasNeedToJoinChannelErrorCode(cause) || hasNotFoundErrorCode(cause) -> {
                    disposeAsync()
                }

                isStartTransportFailed -> {
                    startTransport(transportId = transportId)
                }
            }
        }
    }
}
