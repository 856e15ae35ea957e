package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import space.melnotia.sdk.Failure
import space.melnotia.sdk.Success
import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.media.MediaSource

internal open class StockChannelSession(
    private val audioManager: AudioManager,
    private val coroutineScope: CoroutineScope,
) : ChannelSession {

    var gateway: InstantEventsGateway? = null
    var deviceHolder: DeviceHolder? = null

    private var mediaSources: MutableList<MediaSource> = mutableListOf()

    override fun changeVideoLayer(peer: Peer, label: MediaLabel, layerIndex: Int) {
        if (!peer.canConsumeVideo(label)) {
            return
        }
        val consumerId = peer.getConsumerId(label) ?: return
        val remoteProducerId = peer.getRemoteProducerIdForConsumer(consumerId) ?: return
        val currentLayer = peer.getCurrentVideoLayerIndex(consumerId)
        val currentRemoteLayer = peer.getCurrentRemoteProducerVideoLayerIndex(remoteProducerId)

        // Nothing happens until the remote producer's current layer is known.
        currentRemoteLayer?.let { remoteLayer ->
            // A layer above the one the remote producer sends has to be requested from the producer first
            val requestProducerVideoLayer = layerIndex > remoteLayer
            val changeConsumerLayer =
                currentLayer?.let {
                    // The consumer layer is left alone only when it already equals the target and
                    // the target is not below what the producer sends; with no known current layer
                    // it is always changed.
                    layerIndex == currentLayer && layerIndex >= remoteLayer
                } != true
            if (requestProducerVideoLayer) {
                // The requested layer is recorded before the request goes out, so the consumer can
                // be switched once the producer delivers it.
                peer.setRequestedRemoteProducerVideoLayerIndex(remoteProducerId, layerIndex)
                requestProducerVideoLayer(remoteProducerId, layerIndex)
            } else if (changeConsumerLayer) {
                changeConsumerVideoLayer(consumerId, layerIndex)
            }
        }
    }

    override fun startAudio(peer: Peer, label: MediaLabel) {
        // Producer data that previously failed is used as a fallback, so a failed consumer
        // creation can be retried here.
        val producerData =
            peer.getProducerDataFromStock(label) ?: peer.getFailedProducerData(label)
        if (producerData == null) {
            // Missing producer data with an existing consumer means the consumer was already
            // created, so this is not an error.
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
        // While output is muted, audio is not resumed for any peer.
        if (audioManager.isOutputMuted) {
            return
        }
        coroutineScope.launch {
            proceedAudioSync(peer)
        }
    }

    override fun suspendAudio(peer: Peer) {
        coroutineScope.launch {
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
            // With no gateway the call is skipped and nothing is logged beyond the start message.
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
            val operationResult = deviceHolder?.createProducer(mediaSource)
            // Only a server error reports the local media as stopped; other failures and a missing
            // device holder are ignored.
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
        // The producer is stopped before the track is disposed, so it never sends from a disposed
        // track.
        deviceHolder?.stopProducer(mediaSource)
        mediaSources.removeIf { it.id == mediaSource.id }
        disposeMediaSourceTrack(mediaSource)
    }

    private suspend fun disposeMediaSourceTrack(mediaSource: MediaSource) {
        // Track and render target disposal runs on the main thread.
        withContext(Dispatchers.Main) {
            when (val media = mediaSource.media) {
                is MediaSource.Video -> {
                    // The render target is disposed before the track that feeds it.
                    media.target.dispose()
                    media.track.dispose()
                }

                is MediaSource.Audio -> {
                    media.track.dispose()
                }
            }
        }
    }
}
