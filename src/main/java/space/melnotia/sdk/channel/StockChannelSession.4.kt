package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.media.MediaSource

class StockChannelSession(
    private val audioManager: AudioManager,
    private val coroutineScope: CoroutineScope
) : ChannelSession {

    var isSuspended = false

    private var peers = setOf<Peer>()

    private var deviceHolder: DeviceHolder? = null

    private var mediaSources = mutableListOf<MediaSource>()

    private var peersAudioSwitcher: AudioManager.AudioOutputMuteStatusListener? = null

    /**
     * Screen audio is resumed before the microphone; both are no-ops when the peer has no consumer
     * under that label.
     */
    private suspend fun proceedAudioSync(peer: Peer) {
        proceedMediaSync(peer, MediaLabel.SCREEN_AUDIO)
        proceedMediaSync(peer, MediaLabel.MICROPHONE)
    }

    private suspend fun proceedMediaSync(
        peer: Peer,
        label: MediaLabel
    ) {
        // Runs in the session scope's context, so callers on another dispatcher still touch
        // consumers there; a missing label is skipped.
        withContext(coroutineScope.coroutineContext) {
            peer.allConsumers[label]?.resume()
        }
    }

    /**
     * Fire-and-forget: returns before the pause happens, and launches run in no guaranteed order
     * relative to later launches.
     */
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
        withContext(coroutineScope.coroutineContext) {
            peer.allConsumers[label]?.pause()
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
        withContext(coroutineScope.coroutineContext) {
            peer.allConsumers[label]?.close()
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
            // Does nothing while no device holder is set.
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
        // Iterates a snapshot, since peers is replaced with a new immutable set rather than
        // modified.
        peers.forEach { peer ->
            for ((mediaLabel, consumer) in peer.allConsumers) {
                val consumerId = consumer.getConsumerId()
                val kind = peer.getConsumerKind(consumerId)
                val isAudioKind = kind == MediaKind.AUDIO
                // If audio is muted, then audio consumers shall be paused
                val shouldBePausedDueToAudioMuted = audioManager.isOutputMuted() && isAudioKind
                // If the producer on the remote side is paused, then the consumer shall be paused
                val shouldBePausedDueToRemoteProducerPaused = !peer.isRemoteProducerResumedForConsumer(consumerId)

                // A consumer is paused if any one condition holds: session suspended, output muted
                // for an audio consumer, or remote producer paused; it resumes only when none
                // hold.
                if (isSuspended || shouldBePausedDueToAudioMuted || shouldBePausedDueToRemoteProducerPaused) {
                    // Pause or resume is launched only when the current state differs, so repeated
                    // calls do not queue redundant requests.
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

            // The listener reacts to mute changes only for audio labels; remote producer state and
            // suspension are not consulted here.
            override fun onAudioOutputMuteStatusChanged(isMuted: Boolean) = switchAudioForAllPeers(isMuted)
        }

        // The listener is kept in a field so the same instance can be removed later; removal
        // throws if this was never called.
        audioManager.addOutputMuteStatusListener(peersAudioSwitcher!!)
    }

    private fun switchAudioForAllPeers(isOutputMuted: Boolean) {
        peers.forEach { peer ->
            if (isOutputMuted) {
                suspendAudio(peer)
            } else {
                proceedAudio(peer)
            }
        }
    }

    private fun stopAudioSwitchingWhenMuteStatusIsChanged() {
        // Remove audio output mute status listener from audio manager
        audioManager.removeOutputMuteStatusListener(peersAudioSwitcher!!)
    }
}
