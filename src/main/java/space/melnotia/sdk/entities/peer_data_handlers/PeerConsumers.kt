/*
 * Keeps one remote peer's mediasoup consumers together with what is known about the remote
 * producers they receive from, split between two stores. One store holds the Consumer objects and
 * their per-label video flags, current and desired states, last frames and layer indices. The
 * other maps consumer ids to producer ids, labels and resumed flags, and keeps stock and failed
 * producer records. Most methods forward to one store. The ConsumerId overloads for state first
 * resolve a producer id through the remote producer store, so they only work for consumers
 * registered by addConsumer.
 */
package space.melnotia.sdk.entities.peer_data_handlers

import org.json.JSONObject
import org.mediasoup.droid.Consumer
import org.webrtc.VideoFrame
import org.webrtc.VideoTrack
import space.melnotia.sdk.debug.descriptions.PeerConsumersLogger
import space.melnotia.sdk.entities.ConsumerAppData
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.entities.video_layers.VideoLayer
import space.melnotia.sdk.instant_events_gateway.serialization.ConsumerAppDataDeserializer

class PeerConsumers(private val peerId: PeerId) {

    private val logger = PeerConsumersLogger(loggedObject = this)

    /**
     * Holds the live Consumer objects, looked up by consumer id or by kind and label, along with
     * the state that is tracked for each of them.
     */
    private val consumerStorage = PeerConsumerStorage()
    /**
     * Holds the per-producer data for this peer: the consumer-to-producer link, resumed flags,
     * video layers, stock records and failed records.
     */
    private val remoteProducerInfoStorage = RemoteProducerInfoStorage()

    /**
     * Both stores are updated together so that the consumer id can later be resolved to its remote
     * producer. The app data is parsed from the consumer's JSON string, and org.json throws
     * JSONException if that string is not valid JSON.
     */
    fun addConsumer(consumer: Consumer, remoteProducerData: ProducerDTO, isRemoteProducerResumed: Boolean) {
        consumerStorage.addConsumer(consumer, remoteProducerData)
        remoteProducerInfoStorage.saveRemoteProducerInfo(
            consumerId = consumer.getConsumerId(),
            consumerAppData = consumer.getConsumerAppData(),
            remoteProducerData = remoteProducerData,
            isRemoteProducerResumed = isRemoteProducerResumed,
        )
    }

    /**
     * Returns true only when an open, paused consumer was actually resumed. A missing, closed or
     * already running consumer is logged and returns false, so false means that nothing changed.
     */
    fun resumeConsumer(consumerId: ConsumerId): Boolean {
        val consumer = getConsumer(consumerId)
        if (consumer == null) {
            logger.logConsumerNotFoundToResumeLocally(peerId, consumerId)
            return false
        }
        if (consumer.isClosed) {
            logger.logConsumerIsClosedToResumeLocally(peerId, consumerId)
            return false
        }
        // For example, an open consumer with isPaused true is resumed and the call returns true.
        // Calling it again then reaches the else branch and returns false.
        if (consumer.isPaused) {
            consumer.resume()
            logger.logConsumerSuccessfullyResumedLocally(peerId, consumerId)
            return true
        } else {
            logger.logConsumerIsAlreadyResumedLocally(peerId, consumerId)
            return false
        }
    }

    /**
     * Mirrors resumeConsumer: returns true only when an open, running consumer was paused, and
     * false for a missing, closed or already paused one.
     */
    fun pauseConsumer(consumerId: ConsumerId): Boolean {
        val consumer = getConsumer(consumerId)
        if (consumer == null) {
            logger.logConsumerNotFoundToPauseLocally(peerId, consumerId)
            return false
        }
        if (consumer.isClosed) {
            logger.logConsumerIsClosedToPauseLocally(peerId, consumerId)
            return false
        }
        if (consumer.isPaused) {
            logger.logConsumerIsAlreadyPausedLocally(peerId, consumerId)
            return false
        } else {
            consumer.pause()
            logger.logConsumerSuccessfullyPausedLocally(peerId, consumerId)
            return true
        }
    }

    /**
     * Does nothing when no consumer exists for this kind and label. The producer data is copied
     * into stock using the consumer id before that id's remote producer data is removed, so the
     * copy is made while the data is still stored under that id.
     */
    fun removeAndCloseConsumer(kind: MediaKind, label: MediaLabel) {
        val consumer = consumerStorage.removeConsumer(kind, label) ?: return
        remoteProducerInfoStorage.saveProducerDataInStockForConsumer(consumer.getConsumerId())
        consumer.close()
        remoteProducerInfoStorage.removeRemoteProducerData(consumer.getConsumerId())
    }

    /**
     * Every consumer is closed before the maps are emptied, so no consumer is dropped from the
     * store while still open.
     */
    fun closeConsumers() {
        consumerStorage.getAllConsumers().forEach { it.value.close() }
        consumerStorage.removeAllConsumers()
        remoteProducerInfoStorage.clear()
    }

    /**
     * Applies three gates in order: the label must be permitted, the label's immediate-resume flag
     * must be set, and a video consumer must exist with its remote producer resumed and itself
     * open. Whether the consumer is paused is not checked, so an already running consumer also
     * yields true.
     */
    fun canConsumeVideo(label: MediaLabel, permissions: List<PermissionMediaLabel>): Boolean {
        if (!hasPermission(label, permissions)) {
            return false
        }
        if (!isVideoConsumersCanBeImmediatelyResumed(label)) {
            return false
        }
        val consumer = consumerStorage.getVideoConsumer(label) ?: return false
        return canResumeConsumer(consumer)
    }

    /**
     * Gives false when there is no video consumer for the label. Otherwise it is true only if the
     * consumer is open and not paused.
     */
    fun isConsumingVideo(label: MediaLabel): Boolean {
        val consumer = consumerStorage.getVideoConsumer(label) ?: return false
        return consumer.isResumed
    }

    /**
     * Same as canConsumeVideo, except that the per-label immediate-resume flag is not consulted
     * for audio.
     */
    fun canConsumeAudio(label: MediaLabel, permissions: List<PermissionMediaLabel>): Boolean {
        if (!hasPermission(label, permissions)) {
            return false
        }
        val consumer = consumerStorage.getAudioConsumer(label) ?: return false
        return canResumeConsumer(consumer)
    }

    fun isConsumerResumed(consumerId: ConsumerId): Boolean {
        val consumer = getConsumer(consumerId) ?: return false
        return consumer.isResumed
    }

    /**
     * A closed consumer never counts as paused, even if its isPaused flag is still set.
     */
    fun isConsumerPaused(consumerId: ConsumerId): Boolean {
        val consumer = getConsumer(consumerId) ?: return false
        return consumer.isNotClosed && consumer.isPaused
    }

    /**
     * An unknown consumer id is reported as closed, so callers treat a removed consumer and a
     * closed one alike.
     */
    fun isConsumerClosed(consumerId: ConsumerId): Boolean {
        val consumer = getConsumer(consumerId) ?: return true
        return consumer.isClosed
    }

    /**
     * Matches the label to a PermissionMediaLabel by its name, then checks whether that value is
     * in the granted list.
     */
    fun hasPermission(label: MediaLabel, permissions: List<PermissionMediaLabel>): Boolean {
        return permissions.contains(PermissionMediaLabel.getByName(label.name))
    }

    fun isVideoConsumersCanBeImmediatelyResumed(label: MediaLabel): Boolean {
        return consumerStorage.isVideoConsumersCanBeImmediatelyResumed(label)
    }

    fun setIsVideoConsumerCanBeImmediatelyResumed(label: MediaLabel, state: Boolean) {
        consumerStorage.setIsVideoConsumerCanBeImmediatelyResumed(label, state)
    }

    /**
     * States are stored per producer id. When the consumer id cannot be resolved, a set is
     * silently ignored and the matching get returns ConsumerState.Unknown.
     */
    fun setCurrentConsumerState(consumerId: ConsumerId, state: ConsumerState) {
        val remoteProducerId = remoteProducerInfoStorage.getProducerIdForConsumer(consumerId) ?: return
        setCurrentConsumerState(producerId = remoteProducerId, state = state)
    }

    fun setCurrentConsumerState(producerId: ProducerId, state: ConsumerState) {
        consumerStorage.setCurrentConsumerState(producerId, state)
    }

    fun getCurrentConsumerState(consumerId: ConsumerId): ConsumerState {
        val remoteProducerId = remoteProducerInfoStorage.getProducerIdForConsumer(consumerId) ?: return ConsumerState.Unknown
        return getCurrentConsumerState(producerId = remoteProducerId)
    }

    fun getCurrentConsumerState(producerId: ProducerId): ConsumerState {
        return consumerStorage.getCurrentConsumerState(producerId)
    }

    fun setDesiredConsumerState(consumerId: ConsumerId, state: ConsumerState) {
        val remoteProducerId = remoteProducerInfoStorage.getProducerIdForConsumer(consumerId) ?: return
        setDesiredConsumerState(producerId = remoteProducerId, state = state)
    }

    fun setDesiredConsumerState(producerId: ProducerId, state: ConsumerState) {
        consumerStorage.setDesiredConsumerState(producerId, state)
    }

    fun getDesiredConsumerState(consumerId: ConsumerId): ConsumerState {
        val remoteProducerId = remoteProducerInfoStorage.getProducerIdForConsumer(consumerId) ?: return ConsumerState.Unknown
        return getDesiredConsumerState(producerId = remoteProducerId)
    }

    fun getDesiredConsumerState(producerId: ProducerId): ConsumerState {
        return consumerStorage.getDesiredConsumerState(producerId)
    }

    /**
     * A consumer id with no known producer counts as not in sync.
     */
    fun isConsumerStateSyncWithDesiredState(consumerId: ConsumerId): Boolean {
        val remoteProducerId = remoteProducerInfoStorage.getProducerIdForConsumer(consumerId) ?: return false
        return isConsumerStateSyncWithDesiredState(producerId = remoteProducerId)
    }

    /**
     * A FAILED current state is never in sync. Otherwise both states must be the same
     * ConsumerState subclass with the same progress. For example, same class with current DONE and
     * desired DONE gives true, while current DOING and desired DONE gives false.
     */
    fun isConsumerStateSyncWithDesiredState(producerId: ProducerId): Boolean {
        val currentState = getCurrentConsumerState(producerId)
        val desiredState = getDesiredConsumerState(producerId)
        if (currentState.progressState == ProgressState.FAILED) {
            return false
        }
        // Compares only the runtime subclass, so any data carried inside the state objects is
        // ignored.
        val isSameType = (currentState::class == desiredState::class)
        val isSameProgress = (currentState.progressState == desiredState.progressState)
        return (isSameType && isSameProgress)
    }

    fun isConsumerStateChangingToDesiredState(consumerId: ConsumerId): Boolean {
        val remoteProducerId = remoteProducerInfoStorage.getProducerIdForConsumer(consumerId) ?: return false
        return isConsumerStateChangingToDesiredState(producerId = remoteProducerId)
    }

    /**
     * True when the current state already has the desired subclass and is still DOING. The
     * progress of the desired state is not looked at.
     */
    fun isConsumerStateChangingToDesiredState(producerId: ProducerId): Boolean {
        val currentState = getCurrentConsumerState(producerId)
        val desiredState = getDesiredConsumerState(producerId)
        return (currentState::class == desiredState::class && currentState.progressState == ProgressState.DOING)
    }

    fun getAllConsumers(): Map<MediaLabel, Consumer> {
        return consumerStorage.getAllConsumers()
    }

    fun hasConsumer(consumerId: ConsumerId): Boolean {
        return consumerStorage.hasConsumer(consumerId)
    }

    /**
     * A label counts as having a consumer when the consumer store can map it to a consumer id.
     */
    fun hasConsumer(label: MediaLabel): Boolean {
        return getConsumerId(label) != null
    }

    fun getConsumerId(label: MediaLabel): ConsumerId? {
        return consumerStorage.getConsumerId(label)
    }

    fun getRemoteProducerIdForConsumer(consumerId: ConsumerId): ProducerId? {
        return remoteProducerInfoStorage.getProducerIdForConsumer(consumerId)
    }

    fun getConsumerKind(consumerId: ConsumerId): MediaKind? {
        return consumerStorage.getConsumerKind(consumerId)
    }

    /**
     * The producer-id overload reads the label from the remote producer store. The consumer-id
     * overload below reads it from the consumer store.
     */
    fun getConsumerLabel(remoteProducerId: ProducerId): MediaLabel? {
        return remoteProducerInfoStorage.getMediaLabelForConsumer(remoteProducerId)
    }

    fun getConsumerLabel(consumerId: ConsumerId): MediaLabel? {
        return consumerStorage.getConsumerLabel(consumerId)
    }

    fun getVideoTrack(label: MediaLabel): VideoTrack? {
        return consumerStorage.getVideoTrack(label)
    }

    fun getAllVideoTracks(): List<VideoTrack> {
        return consumerStorage.getAllVideoTracks()
    }

    /**
     * Frames are kept per consumer id until replaced or removed through removeLastVideoFrame.
     */
    fun setLastVideoFrame(frame: VideoFrame, consumerId: ConsumerId) {
        consumerStorage.setLastVideoFrame(frame, consumerId)
    }

    fun getLastVideoFrame(consumerId: ConsumerId): VideoFrame? {
        return consumerStorage.getLastVideoFrame(consumerId)
    }

    fun removeLastVideoFrame(consumerId: ConsumerId) {
        consumerStorage.removeLastVideoFrame(consumerId)
    }

    /**
     * This index is held per consumer in the consumer store. The current and requested layer
     * indices of the remote producer further down are separate values kept in the other store.
     */
    fun getCurrentVideoLayerIndex(consumerId: ConsumerId): Int? {
        return consumerStorage.getCurrentVideoLayerIndex(consumerId)
    }

    fun setCurrentVideoLayerIndex(consumerId: ConsumerId, layerIndex: Int) {
        consumerStorage.setCurrentVideoLayerIndex(consumerId, layerIndex)
    }

    fun getConsumersDescription(): String {
        return consumerStorage.getConsumersDescription()
    }

    /**
     * The same resumed flag can be read by producer id, by label or by consumer id. The
     * consumer-id form is the one canResumeConsumer uses.
     */
    fun isRemoteProducerResumed(producerId: ProducerId): Boolean {
        return remoteProducerInfoStorage.isRemoteProducerResumed(producerId)
    }

    fun isRemoteProducerResumed(label: MediaLabel): Boolean {
        return remoteProducerInfoStorage.isRemoteProducerResumed(label)
    }

    fun setRemoteProducerStatusAsResumed(producerId: ProducerId) {
        remoteProducerInfoStorage.setRemoteProducerStatusAsResumed(producerId)
    }

    fun setRemoteProducerStatusAsPaused(producerId: ProducerId) {
        remoteProducerInfoStorage.setRemoteProducerStatusAsPaused(producerId)
    }

    fun isRemoteProducerResumedForConsumer(consumerId: ConsumerId): Boolean {
        return remoteProducerInfoStorage.isRemoteProducerResumedForConsumer(consumerId)
    }

    fun setRemoteProducerStatusAsResumedForConsumer(consumerId: ConsumerId) {
        remoteProducerInfoStorage.setRemoteProducerStatusAsResumedForConsumer(consumerId)
    }

    fun setRemoteProducerStatusAsPausedForConsumer(consumerId: ConsumerId) {
        remoteProducerInfoStorage.setRemoteProducerStatusAsPausedForConsumer(consumerId)
    }

    fun getProducersData(): List<ProducerDTO> {
        return remoteProducerInfoStorage.getProducersData()
    }

    /**
     * Stock records are kept apart from the live consumer-to-producer links.
     * removeAndCloseConsumer fills the stock from a consumer before its links are dropped.
     */
    fun saveProducerDataInStock(producerData: ProducerDTO) {
        remoteProducerInfoStorage.saveProducerDataInStock(producerData)
    }

    fun removeProducerDataFromStock(producerData: ProducerDTO) {
        remoteProducerInfoStorage.removeProducerDataFromStock(producerData)
    }

    fun getProducerDataFromStock(label: MediaLabel): ProducerDTO? {
        return remoteProducerInfoStorage.getProducerDataFromStock(label)
    }

    fun getProducerDataFromStock(producerId: ProducerId): ProducerDTO? {
        return remoteProducerInfoStorage.getProducerDataFromStock(producerId)
    }

    /**
     * Failed producer records can be read back by label or as a whole list.
     */
    fun saveProducerDataAsFailed(remoteProducerData: ProducerDTO) {
        remoteProducerInfoStorage.saveProducerDataAsFailed(remoteProducerData)
    }

    fun getFailedProducerData(label: MediaLabel): ProducerDTO? {
        return remoteProducerInfoStorage.getFailedProducerData(label)
    }

    fun getFailedProducerDataList(): List<ProducerDTO> {
        return remoteProducerInfoStorage.getFailedProducerDataList()
    }

    fun getVideoLayers(label: MediaLabel): List<VideoLayer>? {
        return remoteProducerInfoStorage.getVideoLayers(label)
    }

    fun getCurrentRemoteProducerVideoLayerIndex(producerId: ProducerId): Int? {
        return remoteProducerInfoStorage.getCurrentProducerVideoLayerIndex(producerId)
    }

    fun setCurrentRemoteProducerVideoLayerIndex(producerId: ProducerId, layerIndex: Int) {
        remoteProducerInfoStorage.setCurrentProducerVideoLayerIndex(producerId, layerIndex)
    }

    fun getRequestedRemoteProducerVideoLayerIndex(producerId: ProducerId): Int? {
        return remoteProducerInfoStorage.getRequestedVideoLayerIndex(producerId)
    }

    /**
     * Unlike the other layer setters, this one accepts a null index.
     */
    fun setRequestedRemoteProducerVideoLayerIndex(producerId: ProducerId, layerIndex: Int?) {
        remoteProducerInfoStorage.setRequestedVideoLayerIndex(producerId, layerIndex)
    }

    fun getRemoteProducerInfoDescription(): String {
        return remoteProducerInfoStorage.getDescription()
    }

    /**
     * Needs the remote producer to be flagged as resumed and the consumer to be open. The
     * consumer's own paused state does not matter here.
     */
    private fun canResumeConsumer(consumer: Consumer): Boolean {
        val isResumedProducerData = isRemoteProducerResumedForConsumer(consumer.getConsumerId())
        return isResumedProducerData && consumer.isNotClosed
    }

    private fun getConsumer(consumerId: ConsumerId): Consumer? {
        return consumerStorage.getConsumer(consumerId)
    }
}

/**
 * A closed consumer is never resumed, even when its paused flag is false.
 */
internal val Consumer.isResumed: Boolean
    get() = isNotClosed && !isPaused

internal val Consumer.isNotClosed: Boolean
    get() = !isClosed

/**
 * Wraps the mediasoup string id in ConsumerId.
 */
internal fun Consumer.getConsumerId(): ConsumerId {
    return ConsumerId(id)
}

/**
 * Parses the appData JSON string on every call with a new deserializer, so repeated calls repeat
 * the parsing work.
 */
internal fun Consumer.getConsumerAppData(): ConsumerAppData {
    return ConsumerAppDataDeserializer().deserialize(JSONObject(appData))
}

/**
 * Adapts Map.any to a predicate that takes the key and the value. It stops at the first match and
 * returns false for an empty map.
 */
private fun <Key, Value> Map<Key, Value>.anyValue(predicate: (Key, Value) -> Boolean): Boolean {
    return any { predicate(it.key, it.value) }
}
