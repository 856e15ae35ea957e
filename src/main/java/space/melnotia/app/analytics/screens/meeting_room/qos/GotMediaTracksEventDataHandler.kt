/*
 * Takes a snapshot of remote peers' media tracks for a quality event and finds tracks that look
 * dead. At construction it gathers dead tracks from two sources: consumers whose paused state
 * contradicts what the peer allows, and producers the peer reports as failed. It also fixes which
 * attempt this is. createGotMediaTracksData packages that snapshot with peer and track counts, and
 * needToRepeatEvent tells the caller whether a second event is warranted.
 */
package space.melnotia.app.analytics.screens.meeting_room.qos

import org.mediasoup.droid.Consumer
import space.melnotia.app.analytics.entities.media.DeadTrack
import space.melnotia.app.analytics.entities.media.GotMediaTracksAttempt
import space.melnotia.app.analytics.entities.media.GotMediaTracksData
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.ProducerDTO

class GotMediaTracksEventDataHandler(
    private val remotePeers: List<Peer>,
    private val visibleRemoteParticipants: List<RemoteParticipant>,
    isEventAlreadySend: Boolean
) {
    /**
     * Computed once, in declaration order, when the object is built. Both public methods read this
     * snapshot, so consumer changes made after construction are not reflected.
     */
    private val deadTracks = getDeadTracks()
    private val attempt = getEventAttempt(isEventAlreadySend)

    fun createGotMediaTracksData() = GotMediaTracksData(
        attempt = attempt,
        peersCount = remotePeers.size,
        tracksCount = getTrackCount(),
        deadTracks = deadTracks
    )

    /**
     * A repeat is asked for only after a first attempt that found dead tracks. A handler built
     * with isEventAlreadySend set to true always returns false here, which ends the repeat.
     */
    fun needToRepeatEvent() = attempt == GotMediaTracksAttempt.FIRST && deadTracks.isNotEmpty()

    private fun getEventAttempt(isEventAlreadySend: Boolean) = if (isEventAlreadySend) {
        GotMediaTracksAttempt.SECOND
    } else GotMediaTracksAttempt.FIRST

    /**
     * Consumer-side and producer-side results are simply concatenated, so one peer can appear in
     * both parts of the list.
     */
    private fun getDeadTracks() = getDeadTracksFromConsumers() + getDeadTracksFromProducers()

    private fun getDeadTracksFromConsumers(): List<DeadTrack> {
        val visiblePeersIds = getVisiblePeersIds()
        return remotePeers.flatMap { peer ->
            val isPeerVisible = visiblePeersIds.contains(peer.id)
            getDeadTracksFromConsumersOfPeer(peer, isPeerVisible)
        }
    }

    private fun getVisiblePeersIds() = visibleRemoteParticipants.map { it.peer.id }

    /**
     * Each consumer entry is destructured into label and consumer, and mapNotNull drops the
     * healthy ones, which return null.
     */
    private fun getDeadTracksFromConsumersOfPeer(peer: Peer, isPeerVisible: Boolean) =
        peer.sdkPeer.getAllConsumers().mapNotNull { (label, consumer) ->
            getDeadTrackFromConsumer(peer, label, consumer, isPeerVisible)
        }

    private fun getDeadTrackFromConsumer(
        peer: Peer,
        label: MediaLabel,
        consumer: Consumer,
        isPeerVisible: Boolean
    ): DeadTrack? = when (label) {
        // As an expression with no else branch, this when must cover every MediaLabel value.
        MediaLabel.CAMERA,
        MediaLabel.SCREEN_VIDEO ->
            getDeadTrackFromVideoConsumer(peer, label, consumer, isPeerVisible)

        MediaLabel.MICROPHONE,
        MediaLabel.SCREEN_AUDIO ->
            getDeadTrackFromAudioConsumer(peer, label, consumer)
    }

    private fun getDeadTrackFromVideoConsumer(
        peer: Peer,
        label: MediaLabel,
        consumer: Consumer,
        isPeerVisible: Boolean
    ): DeadTrack? {
        if (isPeerVisible.not())
            return null

        // The track is dead when its paused state contradicts whether it should be consumed
        val shouldConsume = peer.sdkPeer.canConsumeVideo(label)
        // For example, canConsumeVideo true with isPaused true, or false with false, marks the
        // track dead, while true with false is healthy.
        if (shouldConsume == consumer.isPaused) {
            return createDeadTrack(peer, label, consumer)
        }
        return null
    }

    private fun getDeadTrackFromAudioConsumer(
        peer: Peer,
        label: MediaLabel,
        consumer: Consumer,
    ): DeadTrack? {
        val shouldConsume = peer.sdkPeer.canConsumeAudio(label)
        // Uses the same contradiction rule as video but with no visibility gate, since audio is
        // checked for every remote peer.
        if (shouldConsume == consumer.isPaused) {
            return createDeadTrack(peer, label, consumer)
        }
        return null
    }

    /**
     * The track id comes from the consumer's local track, whereas producer-based dead tracks use
     * the producer id.
     */
    private fun createDeadTrack(
        peer: Peer,
        label: MediaLabel,
        consumer: Consumer
    ) = DeadTrack(
        peer.id.value,
        consumer.track.id(),
        label.value
    )

    private fun getDeadTracksFromProducers() = remotePeers
        .asSequence()
        .flatMap { it.sdkPeer.getFailedProducerDataList() }
        .map { createDeadTrack(it) }
        .toList()

    /**
     * A producer with no label gives a DeadTrack whose trackLabel is null.
     */
    private fun createDeadTrack(remoteProducerData: ProducerDTO): DeadTrack {
        return DeadTrack(
            peerId = remoteProducerData.peerId.value,
            trackId = remoteProducerData.id.value,
            trackLabel = remoteProducerData.label?.value
        )
    }

    /**
     * Counts each consumer plus each failed producer, matching the two sources of dead tracks. For
     * example, peers with 3 consumers and 1 failed producer, and with 2 consumers, give 6.
     */
    private fun getTrackCount() = remotePeers.fold(0) { acc, peer ->
        val peerTracksCount =
            peer.sdkPeer.getAllConsumers().size +
                peer.sdkPeer.getFailedProducerDataList().size
        acc + peerTracksCount
    }
}
