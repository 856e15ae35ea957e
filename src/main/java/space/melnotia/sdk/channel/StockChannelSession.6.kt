package space.melnotia.sdk.channel

import org.mediasoup.droid.DataConsumer
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.data_channel.DataChannelEvent
import space.melnotia.sdk.data_channel.DataChannelSession
import space.melnotia.sdk.data_channel.DataChannelSessionDelegate
import space.melnotia.sdk.data_channel.PeersVolumesEvent
import space.melnotia.sdk.data_channel.SilenceEvent
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.entities.DataProducerId
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerAppData
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.StockChannelSessionData
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.InstantEventsGateway
import space.melnotia.sdk.media.MediaSource

class StockChannelSession(
    private val channelSessionData: StockChannelSessionData,
) : ChannelSession {

    private val tag = "StockChannelSession"

    /**
     * State
     */
    private var deviceHolder: DeviceHolder? = null

    private lateinit var peers: Set<Peer>
    private lateinit var mediaSources: List<MediaSource>
    private lateinit var dataConsumers: MutableList<DataConsumer>

    private var gateway: InstantEventsGateway? = null

    private suspend fun startAudioObserver() {
        // Any existing data consumer means the observer is already running, so a second call
        // returns without creating another one.
        if (dataConsumers.isNotEmpty()) return

        val obsDataProducerId =
            deviceHolder?.getAudioObserverProducerId() ?: return
        // A failed lookup of the observer producer ends the start quietly; nothing is retried
        // here.
        if (obsDataProducerId !is Success) return

        val producerId = obsDataProducerId.value as DataProducerId

        val channelId = channelSessionData.channelId
        val dataChannelSessionDelegate = createAudioDataChannelSessionDelegate()
        val dataConsumerListener =
            DataChannelSession(dataChannelSessionDelegate).getDataConsumerListener()
        val obsDataConsumer = deviceHolder?.createDataConsumerRemotely(
            producerId,
            channelId,
            dataConsumerListener
        ) ?: return

        if (obsDataConsumer !is Success) return

        // A successful result may still carry no consumer, in which case nothing is stored and a
        // later call will try again.
        val dataConsumer = obsDataConsumer.value as DataConsumer?

        dataConsumer?.let { dataConsumers.add(it) }

    }

    private fun createAudioDataChannelSessionDelegate(): DataChannelSessionDelegate {
        return object : DataChannelSessionDelegate {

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
        // Only peers with a known positive volume are passed on; a null or zero volume counts as
        // silent and is dropped.
        val filteredVolumes = volumes.filter { it.volume != null && it.volume!! > 0 }
        // If every entry was dropped, listeners are not notified at all, so an all-silent update
        // never reaches them.
        if (filteredVolumes.isEmpty()) return

        notifyAboutPeerVolumesUpdated(filteredVolumes)
    }

    private fun onSilenceHasBeenSet() {
        notifyAboutSilenceHasBeenSet()
    }

    private suspend fun produceLocalMediaSources() {
        // The gateway ping only happens when at least one source lacks a producer and may be
        // produced, which avoids a round trip otherwise.
        val hasMissingProducer = mediaSources.any { !hasProducer(it) && hasProducePermission(it) }
        if (!hasMissingProducer) return

        val pingResult = gateway?.pingWhileConnected()
        // A null gateway or a failed ping stops all production for this pass.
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

        // A null gateway yields null rather than an error result, so callers must handle both.
        val response =
            gateway?.getPeers(channelId, appCredentials) ?: return null

        if (response is Success) {
            updatePeers(response.value)
        }

        return response
    }

    /**
     * Peers are compared by id, not by object, so a peer whose data changed but whose id is kept
     * falls into the update branch below.
     */
    private suspend fun updatePeers(newProducersDataByPeer: Map<Peer, List<ProducerDTO>>) {
        val newPeers = newProducersDataByPeer.keys
        val newPeersIds = newPeers.map { it.id }.toSet()
        val oldPeersIds = peers.map { it.id }.toSet()

        // Departed peers are reported before any new or changed peer is processed.
        val leftPeersIds = oldPeersIds - newPeersIds
        for (leftPeerId in leftPeersIds) {
            onPeerDisconnectedFromChannel(leftPeerId)
        }

        val newPeersIdsToUpdate = newPeersIds - oldPeersIds
        val newPeersToUpdate = newPeers.filter { newPeersIdsToUpdate.contains(it.id) }
        for (newPeer in newPeersToUpdate) {
            // The local peer can arrive in the new set; it updates local producers, app data and
            // permissions instead of being announced as a connected peer.
            if (isMyPeerId(newPeer.id)) {
                updateLocalPeer(newProducersDataByPeer[newPeer])
                onPeerAppDataUpdated(PeerAppData(newPeer.id, newPeer.appData))
                updateLocalPeerPermissions(
                    newGroups = newPeer.groups,
                    newPermissions = newPeer.permissions
                )
            } else {
                onPeerConnectedToChannel(newPeer)
                newProducersDataByPeer[newPeer]?.let { newProducersData ->
                    for (newProducerData in newProducersData) {
                        onPeerProducerAdded(newProducerData)
                    }
                }
            }
        }

        // Peers present before and after always get their app data and produce permissions
        // re-sent, even when nothing in them changed.
        val peersIdsToCheck = oldPeersIds intersect newPeersIds
        val peersToCheck = newPeers.filter { peersIdsToCheck.contains(it.id) }
        for (peerToCheck in peersToCheck) {
            val newProducersData = newProducersDataByPeer[peerToCheck]
            updatePeer(
                newPeer = peerToCheck,
                newProducersData = newProducersData
            )
            onPeerAppDataUpdated(PeerAppData(peerToCheck.id, peerToCheck.appData))
            onPeerProducePermissionsChanged(peerToCheck.id, peerToCheck.permissions)
        }
    }

}
