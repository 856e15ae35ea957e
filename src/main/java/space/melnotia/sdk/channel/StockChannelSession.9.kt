package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.mediasoup.droid.Consumer
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.peer_data_handlers.ConsumerState
import space.melnotia.sdk.entities.peer_data_handlers.ProgressState
import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.entities.video_layers.ChangeConsumerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.RequestProducerVideoLayerDTO
import space.melnotia.sdk.entities.video_layers.SetProducerVideoLayerDTO
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.media.MediaSourceId

class StockChannelSession(
    private var delegate: ChannelSessionDelegate?,
    private var externalDeps: ExternalDependencies
) : ChannelSession {

    /**
     * SupervisorJob keeps one failed layer request from cancelling the other coroutines in this
     * scope.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    internal var deviceHolder: DeviceHolder? = null
    internal var gateway: InstantEventsGateway? = null

    private var peers: Set<Peer> = emptySet()

    private var myPermissions: List<PermissionMediaLabel>? = null
    private var myGroups: List<PeerGroup>? = null

    internal var isSuspended: Boolean = false

    internal fun onProducerVideoLayerRequested(data: RequestProducerVideoLayerDTO) {
        coroutineScope.launch {
            deviceHolder?.setProducerVideoLayer(
                data.producerId,
                data.videoLayerIndex
            )
        }
    }

    internal fun onProducerVideoLayerHasBeenSet(data: SetProducerVideoLayerDTO) {
        // Layer events about the local peer's own producers are ignored; only remote consumers are
        // switched.
        if (isMyPeerId(data.peerId)) return

        val peer = this.findPeer(data.peerId) ?: return
        val consumer: Consumer = peer.getConsumerByRemoteProducerId(data.producerId) ?: return
        val consumerId = getConsumerId(consumer)

        peer.setCurrentRemoteProducerVideoLayerIndex(
            data.producerId,
            data.videoLayerIndex
        )

        // The current layer is recorded before comparing, and the consumer is switched only when
        // this set matches the pending request; an unrequested layer change from the producer only
        // updates the stored index.
        val layerIndex = peer.getRequestedRemoteProducerVideoLayerIndex(data.producerId)

        // Switch the consumer only once the producer reached the layer that was requested
        if (layerIndex == data.videoLayerIndex) {
            this.changeConsumerVideoLayer(
                consumerId = consumerId,
                layerIndex = data.videoLayerIndex
            )
        }
    }

    internal fun onPeerProducePermissionsChanged(
        peerId: PeerId,
        permissions: List<PermissionMediaLabel>
    ) {
        // The local peer is not in the peers set, so its permissions are stored separately and the
        // delegate is notified with its own id.
        if (isMyPeerId(peerId)) {
            LDSDKLogger.logDebug("StockChannelSession", "Local peer produce permissions changed: $permissions")
            setMyPermissions(permissions)
            getMyPeerId()?.let { peerId ->
                notifyAboutPeerPermissionsUpdated(peerId, permissions)
            }
            return
        }

        LDSDKLogger.logDebug("StockChannelSession", "Peer $peerId produce permissions changed: $permissions")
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

        // A label counts as added when it is both in the changed list and in the new full list,
        // and as removed when it is in the changed list but not the new one; labels outside the
        // changed list are left as each peer already had them. Example: changed [A, B], new [A, C]
        // gives added {A}, removed {B}.
        val addedPermissions: Set<PermissionMediaLabel> = changedPermissionsSet.intersect(newPermissionsSet)
        val removedPermissions: Set<PermissionMediaLabel> = changedPermissionsSet.minus(newPermissionsSet)

        val peerGroups: Set<PeerGroup> = groups.toSet()

        // The local peer is affected when it belongs to any of the changed groups
        getMyGroups()?.intersect(peerGroups)
            ?.takeIf(Set<PeerGroup>::isNotEmpty)
            ?.let {
                // Falls back to the group's full permission list when the local permissions were
                // never set, so the first group update still yields a complete list.
                val updatedPermissions = getMyPermissions()?.plus(addedPermissions)?.minus(removedPermissions) ?: permissions
                getMyPeerId()?.let { peerId ->
                    onPeerProducePermissionsChanged(
                        peerId = peerId,
                        permissions = updatedPermissions.distinct()
                    )
                }
            }

        // Each remote peer in any changed group gets its own list patched with the same delta, so
        // per-peer grants outside the changed labels survive; distinct() drops the duplicate when
        // a label was already held.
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

        // The remote producer status is recorded only for a known peer; events for unknown
        // consumers are logged and dropped.
        val peer = findPeerByConsumerId(consumerId) ?: run {
            logWarning("Got consumer.resume event for unknown $consumerId")
            return
        }
        // The producer status is recorded before the label and kind lookups, so it is kept even
        // when those are missing and no local action follows.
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
        // While suspended nothing is changed, including the desired state, so a later resume
        // request is handled in full.
        if (isSuspended) {
            logInfo("Skip resuming consumer $consumerId: LD client is in suspended state")
            return
        }

        // The desired state is stored before the sync check, so a later resume or pause request
        // overrides an earlier one even when this call returns early.
        peer.setDesiredConsumerState(
            consumerId = consumerId,
            state = ConsumerState.Resume(progressState = ProgressState.DONE)
        )
        // Returns when the current state already matches the desired one, which keeps repeated
        // resume events from resuming the consumer twice or notifying the delegate twice.
        if (peer.isConsumerStateSyncWithDesiredState(consumerId)) return

        // Marked as in progress while the consumer is resumed, then DONE whether or not the resume
        // succeeded; the delegate hears about it only on success.
        peer.setCurrentConsumerState(consumerId, ConsumerState.Resume(progressState = ProgressState.DOING))

        if (peer.resumeConsumer(consumerId)) {
            // An early return here skips the final DONE mark, leaving the current state at DOING.
            val mediaKind = peer.getConsumerKind(consumerId) ?: return
            val label = peer.getConsumerLabel(consumerId) ?: return
            notifyAboutResumedPeerMedia(mediaKind, label, peer)
        }

        peer.setCurrentConsumerState(consumerId, ConsumerState.Resume(progressState = ProgressState.DONE))
    }

    internal fun onConsumerPausedRemotely(consumerId: ConsumerId) {
        LDSDKLogger.logDebug("StockChannelSession", "Consumer ${consumerId.value} was paused on server")

        // Unlike the resume path, an unknown consumer is dropped here without a warning.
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
            // The last frame is dropped only after a successful pause, so a paused video consumer
            // leaves no stale frame behind.
            peer.removeLastVideoFrame(consumerId)
            // An early return here skips the final DONE mark, leaving the current state at DOING.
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
        // Kind and label are read before closing, because removeAndCloseConsumer takes them and
        // the lookups would fail once the consumer is gone.
        val mediaKind = peer.getConsumerKind(consumerId) ?: return
        val label = peer.getConsumerLabel(consumerId) ?: return
        peer.setDesiredConsumerState(
            consumerId,
            ConsumerState.Close(progressState = ProgressState.DONE)
        )
        if (peer.isConsumerStateSyncWithDesiredState(consumerId)) return
        peer.setCurrentConsumerState(consumerId, ConsumerState.Close(progressState = ProgressState.DOING))

        // The delegate is told media stopped only after the consumer is removed and closed.
        peer.removeAndCloseConsumer(mediaKind, label)
        notifyAboutStoppedPeerMedia(mediaKind, label, peer)
        peer.setCurrentConsumerState(consumerId, ConsumerState.Close(progressState = ProgressState.DONE))
    }

    internal fun onConsumerVideoLayerChanged(data: ChangeConsumerVideoLayerDTO) {
        if (isMyPeerId(data.peerId)) return

        val peer = findPeer(data.peerId) ?: return
        val consumer = peer.getConsumer(data.consumerId)

        // Ignores the event when the consumer is unknown or has no remote producer mapping.
        consumer?.let { getConsumerId(it) }?.let { consumerId ->
            val producerId = peer.getRemoteProducerIdForConsumer(consumerId) ?: return

            peer.setCurrentVideoLayerIndex(
                consumerId,
                data.videoLayerIndex
            )

            val layerIndex = peer.getRequestedRemoteProducerVideoLayerIndex(producerId)

            // The requested layer has been reached, so the request is cleared
            if (layerIndex == data.videoLayerIndex) {
                // Clearing the request lets a later producer layer change be treated as
                // unrequested, so it no longer switches the consumer.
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
        // The gateway is disconnected before its delegate is cleared, so events raised during
        // disconnect can still be delivered.
        gateway?.disconnect()
        gateway?.delegate = null
        gateway = null
    }

    internal fun isConnectedToChannel(): Boolean {
        // Treated as not connected when there is no gateway.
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
}
