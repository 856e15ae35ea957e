package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.peer_data_handlers.ConsumerState
import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.ChannelConnectionError
import space.melnotia.sdk.instant_events_gateway.InstantEvent
import space.melnotia.sdk.media.MediaSource

class StockChannelSession(
    private val coroutineScope: CoroutineScope,
    internal val signalingFlow: SignalingFlow,
) : ChannelSession {

    internal var deviceHolder: DeviceHolder? = null

    private var mediaSources: MutableList<MediaSource> = mutableListOf()

    private suspend fun updateLocalPeer(newProducersData: List<ProducerDTO>? = null) {
        val currentProducers = deviceHolder?.getProducers()?.map { ProducerId(it.id) }?.toSet().orEmpty()
        val newProducers = newProducersData?.map { it.id }?.toSet().orEmpty()

        // Ids the device holds but the new list lacks are closed locally; a null newProducersData
        // empties the new set, so every current producer is closed.
        val producersToClose = currentProducers - newProducers
        producersToClose.forEach { producerId ->
            val myPeerId = myPeerId ?: return@forEach
            val producer = deviceHolder?.getProducer(producerId) ?: return@forEach
            val producerMediaSourceId = deviceHolder?.getProducerMediaSourceId(producerId) ?: return@forEach
            val matchingMediaSource = mediaSources.firstOrNull { it.id == producerMediaSourceId } ?: return@forEach

            val localProducerData = ProducerDTO(
                id = producerId,
                peerId = myPeerId,
                kind = matchingMediaSource.kind,
                label = matchingMediaSource.label,
                isPaused = producer.isPaused
            )
            // The media source is removed before onPeerProducerClosed is called, so listeners no
            // longer find it among the session's sources.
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
        setMyGroups(newGroups)
        val myPeerId = myPeerId ?: return
        onPeerProducePermissionsChanged(myPeerId, newPermissions)
    }

    private suspend fun updatePeer(newPeer: Peer, newProducersData: List<ProducerDTO>? = null) {
        val currentPeer = findPeer(newPeer.id)
        val currentProducersData = currentPeer?.producersData
        val currentProducers = currentProducersData?.map { it.id }?.toSet().orEmpty()
        val newProducers = newProducersData?.map { it.id }?.toSet().orEmpty()

        val producersToClose = currentProducers - newProducers
        // Closed producers are reported from the old data, since the new list no longer contains
        // them.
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

            val producerId = oldProducerData?.id
            val producerKind = oldProducerData?.kind
            // Consumer state is reconciled only for producers the peer already knew, because kind
            // and label come from the old producer data.
            val label = oldProducerData?.label ?: return@forEach
            if (currentPeer == null ||
                producerId == null ||
                producerKind == null
            ) return@forEach

            // No request is issued when the consumer already matches the desired state or is on
            // its way there, so repeated updates do not restart a transition.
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

    /**
     * Maps the desired consumer state and media kind to a start, resume, pause or stop call; other
     * kinds are ignored, and closing an audio consumer does nothing here.
     */
    private fun setConsumerToDesiredState(peer: Peer, producerId: ProducerId, kind: MediaKind, label: MediaLabel) {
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
        }
    }

    private fun onInstantEventReceived(event: InstantEvent) {
        // Events are handled on the session scope so the caller is not blocked; the order in which
        // launched handlers finish is not fixed by this code.
        coroutineScope.launch {
            signalingFlow.handleInstantEvent(event)
        }
    }

    internal fun onChannelConnected() {
        LDSDKLogger.logDebug("StockChannelSession", "Gateway connected successfully")
        // With no device holder yet, the full signaling flow runs; otherwise only the recovery
        // steps run: transports are recreated if broken, or peers reloaded if the transports are
        // stable.
        if (deviceHolder == null) {
            startSignaling(connectionMode = SignalingFlow.ConnectionMode.FULL)
        } else if (deviceHolder?.isTransportsConnectionBroken() == true) {
            retrySignalingStep {
                signalingFlow.doCreateTransportsStep(connectionMode = SignalingFlow.ConnectionMode.RECOVER)
            }
        } else if (deviceHolder?.isTransportsConnectionStable() == true) {
            retrySignalingStep {
                signalingFlow.doLoadPeersStep(connectionMode = SignalingFlow.ConnectionMode.RECOVER)
            }
        }
    }

    internal fun onConnectionToChannelFailed(error: ChannelConnectionError) {
        when (error) {
            // An unknown session id is reported but the session is not disposed or restarted here.
            ChannelConnectionError.CONNECTED_WITH_UNKNOWN_SID -> {
                logError("Gateway connected with unknown sid")
                notifyAboutChannelError(ChannelError.SessionInitializationFailed)
            }

            // An unauthorized connection is final, so the session is disposed instead of being
            // restarted.
            ChannelConnectionError.CONNECTION_UNAUTHORIZED -> {
                logError("Gateway authentication failed -> dispose")
                notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
                disposeAsync()
            }

            // A failed attempt marks the session as restarting, leaving the session in place for a
            // later reconnect.
            ChannelConnectionError.CONNECTION_ATTEMPT_FAILED -> {
                LDSDKLogger.logDebug("StockChannelSession", "Gateway connection failed, trying to reconnect")
                notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
                setSessionStatusAsRestarting()
            }

            else -> {}
        }
    }
}
