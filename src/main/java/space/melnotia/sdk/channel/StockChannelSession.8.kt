package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Success
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.ForceClosedProducerDTO
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerAppData
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.peer_data_handlers.ConsumerState
import space.melnotia.sdk.entities.peer_data_handlers.ProgressState
import space.melnotia.sdk.instant_events_gateway.ChannelDisconnectReason
import space.melnotia.sdk.instant_events_gateway.hasConsumerAlreadyCreatedErrorMessage
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.hasSomethingWentWrongErrorCode

internal class StockChannelSession constructor(
    private var peers: MutableSet<Peer> = mutableSetOf()
) : ChannelSession {

    private var delegate: ChannelSessionDelegate? = null

    internal var deviceHolder: DeviceHolder? = null

    /**
     * Work launched here runs on the main dispatcher, so peer and consumer state is touched from
     * one thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    internal fun onChannelDisconnected(reason: ChannelDisconnectReason) {
        logInfo("Channel disconnected: $reason")

        // Only a server-side disconnect is passed to the delegate; other reasons are just logged.
        when(reason) {
            ChannelDisconnectReason.SERVER_DISCONNECTED -> delegate?.disconnectedFromChannel()
            else -> {}
        }
    }

    internal fun onPeerConnectedToChannel(peer: Peer) {
        val isSelfPeerId = isMyPeerId(peer.id)
        when {
            isSelfPeerId -> onLocalPeerConnectedToChannel(peer)
            isSelfPeerId.not() -> onRemotePeerConnectedToChannel(peer)
        }
    }

    private fun onLocalPeerConnectedToChannel(peer: Peer) {
        LDSDKLogger.logDebug("StockChannelSession", "Local peer connected to channel")
        notifyAboutPeerJoined(peer)
    }

    private fun onRemotePeerConnectedToChannel(peer: Peer) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer connected to channel")
        // A remote peer that is already known is neither added again nor announced a second time.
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
        // The local peer leaving ends the whole session, not just one peer's entry.
        disposeAsync()
    }

    private fun onRemotePeerDisconnectedFromChannel(peerId: PeerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer disconnected from channel $peerId")
        val peer = findPeer(peerId) ?: return
        // Consumers are closed before the peer is removed, so none stay open once the peer is out
        // of the set.
        peer.closeConsumers()
        peers.remove(peer)
        notifyAboutPeerDisconnected(peerId)
    }

    internal fun onPeerAppDataUpdated(peerAppData: PeerAppData) {
        LDSDKLogger.logDebug("StockChannelSession", "PeerAppData updated")
        val peerId: PeerId = peerAppData.peerId
        val appData: JSONObject = peerAppData.appData
        findPeer(peerId)?.updatePeerAppData(appData)

        notifyAboutPeerAppDataUpdated(peerId, appData)
    }

    internal fun onCustomEventReceived(event: CustomEvent) {
        notifyAboutReceivedCustomEvent(event)
    }

    internal suspend fun onPeerProducerAdded(producerData: ProducerDTO) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer's producer added")
        val producerAdminUserId = producerData.peerId

        if (isMyPeerId(producerAdminUserId)) return

        val peer = findPeer(producerAdminUserId)
        if (peer == null) {
            logWarning("Can't create consumer for unknown peer $producerAdminUserId")
            return
        }

        val producerKind = producerData.kind
        // The label is asserted non-null here, so a producer without a label throws; the resumed,
        // paused and closed handlers return quietly in that case.
        val producerLabel = producerData.label!!

        // A label that already has a consumer or stored producer data is ignored, so a repeated
        // producer event for the same label has no effect.
        if (peer.hasConsumer(producerLabel) || peer.hasProducerDataInStock(producerLabel)) {
            logInfo("Peer $producerAdminUserId already has producer with label $producerLabel")
            return
        }

        // Producer data is stored before any consumer work, so later resumed, paused and closed
        // events can find it by producer id.
        peer.saveProducerDataInStock(producerData)

        createConsumerIfNeed(peer, producerData, producerKind, producerLabel)
    }

    private suspend fun createConsumerIfNeed(
        peer: Peer,
        producerData: ProducerDTO,
        producerKind: MediaKind,
        producerLabel: MediaLabel
    ) {
        // Video is only announced, so the app decides when to start it; audio is consumed right
        // away.
        when (producerKind) {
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
        // Only resumed remote producers are consumed; a paused one is retried from
        // onPeerProducerResumed, which sets the resumed status first and then calls back in here.
        val isRemoteProducerResumed = peer.isRemoteProducerResumed(remoteProducerId)
        if (isRemoteProducerResumed.not()) return

        LDSDKLogger.logDebug("StockChannelSession", "Creating peer's consumer")
        val producerKind = producerData.kind
        val producerLabel = producerData.label!!
        if (peer.hasStreamingPermission(producerLabel).not()) {
            return
        }
        // The desired state is recorded before the connection check, so a consumer still wanted
        // while disconnected keeps that intent on the peer.
        peer.setDesiredConsumerState(
            producerId = remoteProducerId,
            consumerState = ConsumerState.Create(progressState = ProgressState.DONE)
        )
        if (isConnectedToChannel().not()) return

        // Desired state was just recorded as created-and-done; if the current state already
        // matches, or a creation is in flight, a second request is skipped so one producer never
        // gets two consumers.
        if (peer.isConsumerStateSyncWithDesiredState(remoteProducerId)) return
        if (peer.isConsumerStateChangingToDesiredState(remoteProducerId)) return

        // Marking the current state as DOING before the suspending call is what lets the in-flight
        // check stop a concurrent createConsumer for the same producer.
        peer.setCurrentConsumerState(
            producerId = remoteProducerId,
            consumerState = ConsumerState.Create(progressState = ProgressState.DOING)
        )
        val consumerCreationResult = deviceHolder?.createConsumer(producerData)

        when (consumerCreationResult) {
            is Success -> {
                var creationResultData = consumerCreationResult.value

                var consumer = creationResultData.consumer ?: run {
                    return
                }
                val consumerId = consumer.consumerId
                val isResumed = creationResultData.isRemoteProducerResumed
                peer.addConsumer(consumer, producerData, isResumed)
                notifyAboutStartedPeerMedia(producerKind, producerLabel, peer)
                // This update is keyed by the consumer's own id, while every other state update
                // here uses the remote producer id.
                peer.setCurrentConsumerState(
                    producerId = consumerId,
                    consumerState = ConsumerState.Create(progressState = ProgressState.DONE)
                )
                if (producerKind == MediaKind.AUDIO && isResumed) {
                    proceedAudio(peer)
                }
            }
            is Failure -> if (
                hasConsumerAlreadyCreatedErrorMessage(consumerCreationResult.error, remoteProducerId)
            ) {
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
                peer.saveProducerDataAsFailed(producerData)
                notifyAboutStoppedPeerMedia(producerKind, producerLabel, peer)
                peer.setCurrentConsumerState(
                    producerId = remoteProducerId,
                    consumerState = ConsumerState.Create(progressState = ProgressState.FAILED)
                )
                // A generic server error on a video consumer is logged as an unsupported codec and
                // gets no retry.
                if (producerKind == MediaKind.VIDEO && hasSomethingWentWrongErrorCode(consumerCreationResult.error)) {
                    logWarning("Failed to create consumer, h264 codec not supported")
                    return
                }
                // A producer the server no longer knows is not retried, since a new consumer would
                // fail the same way.
                if (hasNotFoundErrorCode(consumerCreationResult.error)) {
                    logDebug("Failed to create $producerLabel consumer for non-existing $remoteProducerId")
                    return
                }
                // Other failures go to the recovery handler, which may schedule a fresh
                // createConsumer on the main-thread scope; the saved failed data and FAILED state
                // stay until that retry runs.
                handleErrorWithRecoveryAction(
                    error = consumerCreationResult.error,
                    recoveryScheduleAction = {
                        coroutineScope.launch { createConsumer(peer, producerData) }
                    }
                )
            }
            else -> {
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

        // The resumed status is recorded even when no producer data is stored, so a later
        // producer-added event for it can consume at once.
        peer.setRemoteProducerStatusAsResumed(producerId)

        val producerData = peer.getProducerDataFromStock(producerId)
        if (producerData == null) {
            logWarning("Got producer.resumed event for unknown $producerId")
            return
        }

        val producerType = producerData.kind
        val producerLabel = producerData.label ?: return

        // The event handler is not suspending, so consumer creation is started on the main-thread
        // scope and this method returns at once.
        coroutineScope.launch {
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

        // The paused status is recorded first, so a later createConsumer call stops at its resumed
        // check.
        peer.setRemoteProducerStatusAsPaused(producerId)

        val producerData = peer.getProducerDataFromStock(producerId)
        if (producerData == null) {
            logWarning("Got producer.paused event for unknown $producerId")
            return
        }

        val producerKind = producerData.kind
        val producerLabel = producerData.label ?: return

        // Only video pauses are reported; an audio consumer is left as it is.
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
        // A local producer this device does not hold, or one without a media source id, is ignored
        // without notification.
        var producer = deviceHolder?.getProducer(producerId) ?: run {
            return
        }
        val mediaSourceId = deviceHolder?.getProducerMediaSourceId(producerId) ?: run {
            return
        }
        // The producer is closed before the label check, so a missing label skips only the
        // notification.
        deviceHolder?.removeAndCloseProducer(producer)
        val mediaKind = producerData.kind
        val mediaLabel = producerData.label ?: return
        notifyAboutStoppedLocalMedia(mediaKind, mediaLabel, mediaSourceId)
    }

    private fun onRemoteProducerClosed(producerData: ProducerDTO) {
        LDSDKLogger.logDebug("StockChannelSession", "Peer's producer closed")
        val peer = findPeer(producerData.peerId) ?: return

        val mediaKind = producerData.kind
        // The label comes from the peer's state rather than the DTO, since a close event may carry
        // no label.
        val mediaLabel = findMediaLabel(peer, producerData)
        if (mediaLabel == null) {
            logNullMediaLabel(peer, producerData)
            return
        }

        // The consumer is closed before the stored data is removed; a later producer-added event
        // for this label can then create a fresh consumer.
        peer.removeAndCloseConsumer(mediaKind, mediaLabel)
        peer.removeProducerDataFromStock(producerData)
        notifyAboutStoppedPeerMedia(mediaKind, mediaLabel, peer)
    }

    internal fun onLocalProducerForceClosed(producerData: ForceClosedProducerDTO) {
        LDSDKLogger.logDebug("StockChannelSession", "Local producer forced to close")
        val producerLabel = producerData.label
        if (producerLabel == null) {
            return
        }
        notifyAboutForceStoppedLocalMedia(producerLabel)
    }

}
