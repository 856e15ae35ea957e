/*
 * Keeps the remote media consumers of one peer, filed by media label in separate audio and video
 * maps. A combined map is rebuilt from those two after each add or remove, and every lookup by
 * consumer id or by label goes through it. Per-consumer extras are kept beside the consumers: the
 * current video layer index and the last video frame, both keyed by consumer id, and a label-keyed
 * flag for immediate resume. Current and desired consumer states are handed to a
 * LocalConsumerStatusStorage keyed by producer id. removeConsumer clears a consumer's extras and
 * status along with it, and removeAllConsumers clears everything.
 */
package space.melnotia.sdk.entities.peer_data_handlers

import org.mediasoup.droid.Consumer
import org.webrtc.VideoFrame
import org.webrtc.VideoTrack

import space.melnotia.sdk.debug.getDescriptionForDebug
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.extensions.findKey
import space.melnotia.sdk.extensions.findValue
import space.melnotia.sdk.extensions.mapNotNullValues

class PeerConsumerStorage {

    private val videoConsumers = mutableMapOf<MediaLabel, Consumer>()
    private val audioConsumers = mutableMapOf<MediaLabel, Consumer>()
    /**
     * Derived from the two maps above and rebuilt by updateAllConsumers. With an audio consumer A
     * and a video consumer V under the same label L, this map holds only V at L, so lookups here
     * by A's id find nothing.
     */
    private val allConsumers = mutableMapOf<MediaLabel, Consumer>()

    private var canImmediatelyResumeConsumerStatusByLabel = mutableMapOf<MediaLabel, Boolean>()

    private val currentVideoLayerIndexByConsumerId = mutableMapOf<ConsumerId, Int>()
    private val lastVideoFrameByConsumerId = mutableMapOf<ConsumerId, VideoFrame>()

    private val statusStorage = LocalConsumerStatusStorage()

    /**
     * A producer with no label is dropped before anything is stored. A new consumer under a label
     * already in use overwrites the old one in its map, and the old consumer's layer index, last
     * frame and status entries are left in place.
     */
    fun addConsumer(consumer: Consumer, remoteProducerData: ProducerDTO) {
        val remoteKind = remoteProducerData.kind
        val remoteLabel = remoteProducerData.label ?: return

        // A kind that matches neither branch stores nothing, but the combined map is still rebuilt
        // below.
        when (remoteKind) {
            MediaKind.VIDEO -> videoConsumers[remoteLabel] = consumer
            MediaKind.AUDIO -> audioConsumers[remoteLabel] = consumer
            else -> Unit
        }

        updateAllConsumers()
    }

    /**
     * Returns null, with nothing else changed, when no consumer of that kind is stored under the
     * label. The label's immediate-resume flag is left unchanged.
     */
    fun removeConsumer(kind: MediaKind, label: MediaLabel): Consumer? {
        val removedConsumer = when (kind) {
            MediaKind.VIDEO -> videoConsumers.remove(label)
            MediaKind.AUDIO -> audioConsumers.remove(label)
        } ?: return null

        val consumerId = ConsumerId(removedConsumer.id)

        currentVideoLayerIndexByConsumerId.remove(consumerId)
        lastVideoFrameByConsumerId.remove(consumerId)

        // The status storage is keyed by the remote producer's id, not by the consumer's id, so it
        // is cleared through removedConsumer.producerId.
        val producerId = ProducerId(removedConsumer.producerId)
        statusStorage.removeConsumerStatus(producerId)

        updateAllConsumers()

        return removedConsumer
    }

    fun removeAllConsumers() {
        canImmediatelyResumeConsumerStatusByLabel.clear()
        currentVideoLayerIndexByConsumerId.clear()
        lastVideoFrameByConsumerId.clear()

        videoConsumers.clear()
        audioConsumers.clear()
        allConsumers.clear()

        statusStorage.clear()
    }

    fun isVideoConsumersCanBeImmediatelyResumed(label: MediaLabel): Boolean {
        // Labels never set read as false.
        return canImmediatelyResumeConsumerStatusByLabel.getOrDefault(label, false)
    }

    fun setIsVideoConsumerCanBeImmediatelyResumed(label: MediaLabel, state: Boolean) {
        canImmediatelyResumeConsumerStatusByLabel[label] = state
    }

    fun setCurrentConsumerState(producerId: ProducerId, state: ConsumerState) {
        statusStorage.setCurrentConsumerState(producerId, state)
    }
    fun getCurrentConsumerState(producerId: ProducerId): ConsumerState {
        return statusStorage.getCurrentConsumerState(producerId)
    }

    fun setDesiredConsumerState(producerId: ProducerId, state: ConsumerState) {
        statusStorage.setDesiredConsumerState(producerId, state)
    }
    fun getDesiredConsumerState(producerId: ProducerId): ConsumerState {
        return statusStorage.getDesiredConsumerState(producerId)
    }

    /**
     * Returns the live internal map, not a copy. Changes made to it by a caller are lost at the
     * next add or remove, since the map is then rebuilt from the audio and video maps.
     */
    fun getAllConsumers(): MutableMap<MediaLabel, Consumer> {
        return allConsumers
    }

    fun getAudioConsumers(): MutableMap<MediaLabel, Consumer> {
        return audioConsumers
    }

    fun getAudioConsumer(label: MediaLabel): Consumer? {
        return audioConsumers[label]
    }

    fun getVideoConsumer(label: MediaLabel): Consumer? {
        return videoConsumers[label]
    }

    fun hasConsumer(consumerId: ConsumerId): Boolean {
        return getConsumer(consumerId) != null
    }

    /**
     * Searches only the combined map, so an audio consumer hidden under a video consumer's label
     * gives null here, and hasConsumer gives false.
     */
    fun getConsumer(consumerId: ConsumerId): Consumer? {
        return allConsumers.findValue { it.id == consumerId.value }
    }

    fun getConsumerId(label: MediaLabel): ConsumerId? {
        val consumer = getConsumerByLabel(label) ?: return null
        return ConsumerId(consumer.id)
    }

    /**
     * Searches the audio and video maps directly, so unlike getConsumer it still finds a hidden
     * audio consumer. In the example above, getConsumerKind of A's id returns AUDIO while
     * getConsumer of A's id returns null.
     */
    fun getConsumerKind(consumerId: ConsumerId): MediaKind? {
        return when {
            hasAudioConsumer(consumerId) -> MediaKind.AUDIO
            hasVideoConsumer(consumerId) -> MediaKind.VIDEO
            else -> null
        }
    }

    fun getConsumerLabel(consumerId: ConsumerId): MediaLabel? {
        return allConsumers.findKey { it.id == consumerId.value }
    }

    fun getVideoTrack(label: MediaLabel): VideoTrack? {
        return videoConsumers[label]?.track as? VideoTrack
    }
    fun getAllVideoTracks(): List<VideoTrack> {
        // Consumers whose track is not a VideoTrack are skipped, so the list can be shorter than
        // the number of video consumers.
        return videoConsumers.mapNotNullValues { it.track as? VideoTrack }
    }


    fun setLastVideoFrame(frame: VideoFrame, consumerId: ConsumerId) {
        lastVideoFrameByConsumerId[consumerId] = frame
    }
    fun getLastVideoFrame(consumerId: ConsumerId): VideoFrame? {
        return lastVideoFrameByConsumerId[consumerId]
    }
    fun removeLastVideoFrame(consumerId: ConsumerId) {
        lastVideoFrameByConsumerId.remove(consumerId)
    }

    fun getCurrentVideoLayerIndex(consumerId: ConsumerId): Int? {
        return currentVideoLayerIndexByConsumerId[consumerId]
    }
    fun setCurrentVideoLayerIndex(consumerId: ConsumerId, layerIndex: Int) {
        currentVideoLayerIndexByConsumerId[consumerId] = layerIndex
    }


    /**
     * Lists every MediaLabel value, not only the labels in use. A label with no consumer is shown
     * as "null".
     */
    fun getConsumersDescription(): String {
        return getDescriptionForDebug(
            *MediaLabel.values().map { label ->
                val consumer = allConsumers[label]
                label.toString() to getConsumerDescription(consumer)
            }.toTypedArray()
        )
    }


    // Rebuilds the combined map; a video consumer replaces an audio one under the same label.
    private fun updateAllConsumers() {
        allConsumers.clear()
        allConsumers.putAll(audioConsumers)
        allConsumers.putAll(videoConsumers)
    }

    private fun getConsumerByLabel(label: MediaLabel): Consumer? {
        return allConsumers[label]
    }

    private fun hasAudioConsumer(consumerId: ConsumerId): Boolean {
        return findAudioConsumer(consumerId) != null
    }
    private fun hasVideoConsumer(consumerId: ConsumerId): Boolean {
        return findVideoConsumer(consumerId) != null
    }


    private fun findAudioConsumer(consumerId: ConsumerId): Consumer? {
        return audioConsumers.findValue { it.id == consumerId.value }
    }
    private fun findVideoConsumer(consumerId: ConsumerId): Consumer? {
        return videoConsumers.findValue { it.id == consumerId.value }
    }

    private fun getConsumerDescription(consumer: Consumer?): String {
        return if (consumer == null) {
            "null"
        } else {
            "consumer:" + getDescriptionForDebug(
                "id" to consumer.id,
                "producerId" to consumer.producerId,
                "kind" to consumer.kind,
            )
        }
    }
}
