/*
 * Holds one peer's identity, its group and permission lists and its app data, and hands almost
 * every consumer-related call to a single PeerConsumers instance built from the peer id. Public
 * methods answer read-only questions about consumers, permissions, video layers and stored
 * producer data. Internal methods let the module add, pause, resume and close consumers and track
 * their state. Much of that state can be reached by media label, by consumer id or by remote
 * producer id, so callers use whichever key they hold. Permission checks read the mutable
 * permissions list at call time.
 */
package space.melnotia.sdk.entities

import org.json.JSONObject
import org.mediasoup.droid.Consumer
import org.webrtc.VideoFrame
import org.webrtc.VideoTrack
import space.melnotia.sdk.debug.getDescriptionForDebug
import space.melnotia.sdk.entities.peer_data_handlers.ConsumerState
import space.melnotia.sdk.entities.peer_data_handlers.PeerConsumers
import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.entities.video_layers.VideoLayer

/**
 * The id, participantId and groups values are fixed for the peer's lifetime, while permissions and
 * appData are var and can be reassigned from outside.
 */
class Peer(
    val id: PeerId,
    val participantId: String,
    val groups: List<PeerGroup>,
    var permissions: List<PermissionMediaLabel>,
    var appData: JSONObject
) {

    /**
     * Created once from the peer id and never replaced, so every delegating method below works on
     * the same consumer, producer-data, frame and layer bookkeeping.
     */
    private val peerConsumers = PeerConsumers(id)

    /**
     * Passes the current permissions list on each call, so reassigning permissions affects the
     * very next check.
     */
    fun canConsumeVideo(label: MediaLabel): Boolean {
        return peerConsumers.canConsumeVideo(label, permissions)
    }

    fun isConsumingVideo(label: MediaLabel): Boolean {
        return peerConsumers.isConsumingVideo(label)
    }

    fun canConsumeAudio(label: MediaLabel): Boolean {
        return peerConsumers.canConsumeAudio(label, permissions)
    }

    /**
     * This check goes through PeerConsumers with the permissions list, whereas
     * hasStreamingPermission compares against the list directly; keep both in view when changing
     * permission logic.
     */
    fun hasPermission(label: MediaLabel): Boolean {
        return peerConsumers.hasPermission(label, permissions)
    }

    /**
     * Records per label whether a video consumer may be resumed right away;
     * isVideoConsumersCanBeImmediatelyResumed reads the flag back.
     */
    fun setIsVideoConsumerCanBeImmediatelyResumed(
        label: MediaLabel,
        state: Boolean,
    ) {
        peerConsumers.setIsVideoConsumerCanBeImmediatelyResumed(label, state)
    }

    fun getAllConsumers(): Map<MediaLabel, Consumer> {
        return peerConsumers.getAllConsumers()
    }

    fun hasConsumer(label: MediaLabel): Boolean {
        return peerConsumers.hasConsumer(label)
    }

    fun isRemoteProducerResumed(label: MediaLabel): Boolean {
        return peerConsumers.isRemoteProducerResumed(label)
    }

    /**
     * Derived from a stock lookup by label rather than from a separate flag, so it is true only
     * when stored producer data exists for that label.
     */
    fun hasProducerDataInStock(label: MediaLabel): Boolean {
        return getProducerDataFromStock(label) != null
    }

    fun getFailedProducerDataList(): List<ProducerDTO> {
        return peerConsumers.getFailedProducerDataList()
    }

    fun getVideoLayers(label: MediaLabel): List<VideoLayer>? {
        return peerConsumers.getVideoLayers(label)
    }

    /**
     * Registers the consumer together with the remote producer data it was created from and the
     * producer's resumed flag at creation time.
     */
    internal fun addConsumer(consumer: Consumer, remoteProducerData: ProducerDTO, isRemoteProducerResumed: Boolean) {
        peerConsumers.addConsumer(consumer, remoteProducerData, isRemoteProducerResumed)
    }

    internal fun resumeConsumer(consumerId: ConsumerId): Boolean {
        return peerConsumers.resumeConsumer(consumerId)
    }

    internal fun pauseConsumer(consumerId: ConsumerId): Boolean {
        return peerConsumers.pauseConsumer(consumerId)
    }

    /**
     * Removal is keyed by kind and label, not by consumer id.
     */
    internal fun removeAndCloseConsumer(kind: MediaKind, label: MediaLabel) {
        peerConsumers.removeAndCloseConsumer(kind, label)
    }

    /**
     * Closing is left entirely to PeerConsumers; this class keeps no consumer references of its
     * own to release.
     */
    internal fun closeConsumers() {
        peerConsumers.closeConsumers()
    }

    internal fun isConsumerResumed(consumerId: ConsumerId): Boolean {
        return peerConsumers.isConsumerResumed(consumerId)
    }

    internal fun isConsumerPaused(consumerId: ConsumerId): Boolean {
        return peerConsumers.isConsumerPaused(consumerId)
    }

    internal fun isConsumerClosed(consumerId: ConsumerId): Boolean {
        return peerConsumers.isConsumerClosed(consumerId)
    }

    internal fun isVideoConsumersCanBeImmediatelyResumed(label: MediaLabel): Boolean {
        return peerConsumers.isVideoConsumersCanBeImmediatelyResumed(label)
    }

    /**
     * Current and desired states are stored separately, and the sync and changing queries compare
     * the two; each accessor has a ConsumerId overload and a ProducerId overload backed by the
     * same PeerConsumers.
     */
    internal fun setCurrentConsumerState(consumerId: ConsumerId, state: ConsumerState) {
        peerConsumers.setCurrentConsumerState(consumerId, state)
    }

    internal fun setCurrentConsumerState(producerId: ProducerId, consumerState: ConsumerState) {
        peerConsumers.setCurrentConsumerState(producerId, consumerState)
    }

    internal fun getCurrentConsumerState(consumerId: ConsumerId): ConsumerState {
        return peerConsumers.getCurrentConsumerState(consumerId)
    }

    internal fun getCurrentConsumerState(producerId: ProducerId): ConsumerState {
        return peerConsumers.getCurrentConsumerState(producerId)
    }

    internal fun setDesiredConsumerState(consumerId: ConsumerId, state: ConsumerState) {
        peerConsumers.setDesiredConsumerState(consumerId, state)
    }

    internal fun setDesiredConsumerState(producerId: ProducerId, consumerState: ConsumerState) {
        peerConsumers.setDesiredConsumerState(producerId, consumerState)
    }

    internal fun getDesiredConsumerState(consumerId: ConsumerId): ConsumerState {
        return peerConsumers.getDesiredConsumerState(consumerId)
    }

    internal fun getDesiredConsumerState(producerId: ProducerId): ConsumerState {
        return peerConsumers.getDesiredConsumerState(producerId)
    }

    internal fun isConsumerStateSyncWithDesiredState(consumerId: ConsumerId): Boolean {
        return peerConsumers.isConsumerStateSyncWithDesiredState(consumerId)
    }

    internal fun isConsumerStateSyncWithDesiredState(producerId: ProducerId): Boolean {
        return peerConsumers.isConsumerStateSyncWithDesiredState(producerId)
    }

    internal fun isConsumerStateChangingToDesiredState(consumerId: ConsumerId): Boolean {
        return peerConsumers.isConsumerStateChangingToDesiredState(consumerId)
    }

    internal fun isConsumerStateChangingToDesiredState(producerId: ProducerId): Boolean {
        return peerConsumers.isConsumerStateChangingToDesiredState(producerId)
    }

    /**
     * Linear scan over the label-to-consumer map that compares each consumer's own id string with
     * consumerId.value and returns null when nothing matches. For example, with a map of video to
     * a consumer whose id is "c1", a ConsumerId whose value is "c1" returns that consumer.
     */
    internal fun getConsumer(consumerId: ConsumerId): Consumer? {
        return getAllConsumers().entries.find { it.value.id == consumerId.value }?.value
    }

    /**
     * Same scan, but it matches each consumer's producerId, so it finds the consumer fed by the
     * given remote producer.
     */
    internal fun getConsumerByRemoteProducerId(producerId: ProducerId): Consumer? {
        return getAllConsumers().entries.find { it.value.producerId == producerId.value }?.value
    }

    internal fun hasConsumer(consumerId: ConsumerId): Boolean {
        return peerConsumers.hasConsumer(consumerId)
    }

    internal fun getConsumerId(label: MediaLabel): ConsumerId? {
        return peerConsumers.getConsumerId(label)
    }

    internal fun getRemoteProducerIdForConsumer(consumerId: ConsumerId): ProducerId? {
        return peerConsumers.getRemoteProducerIdForConsumer(consumerId)
    }

    internal fun getConsumerKind(consumerId: ConsumerId): MediaKind? {
        return peerConsumers.getConsumerKind(consumerId)
    }

    internal fun getConsumerLabel(remoteProducerId: ProducerId): MediaLabel? {
        return peerConsumers.getConsumerLabel(remoteProducerId)
    }

    internal fun getConsumerLabel(consumerId: ConsumerId): MediaLabel? {
        return peerConsumers.getConsumerLabel(consumerId)
    }

    internal fun getVideoTrack(label: MediaLabel): VideoTrack? {
        return peerConsumers.getVideoTrack(label)
    }

    internal fun getAllVideoTracks(): List<VideoTrack> {
        return peerConsumers.getAllVideoTracks()
    }

    /**
     * Frames are stored per consumer id, and removeLastVideoFrame drops the entry for that id.
     */
    internal fun setLastVideoFrame(frame: VideoFrame, consumerId: ConsumerId) {
        peerConsumers.setLastVideoFrame(frame, consumerId)
    }

    internal fun getLastVideoFrame(consumerId: ConsumerId): VideoFrame? {
        return peerConsumers.getLastVideoFrame(consumerId)
    }

    internal fun removeLastVideoFrame(consumerId: ConsumerId) {
        peerConsumers.removeLastVideoFrame(consumerId)
    }

    /**
     * This is the layer index on the consumer side, distinct from the current and requested remote
     * producer indexes further down.
     */
    internal fun getCurrentVideoLayerIndex(consumerId: ConsumerId): Int? {
        return peerConsumers.getCurrentVideoLayerIndex(consumerId)
    }

    internal fun setCurrentVideoLayerIndex(consumerId: ConsumerId, layerIndex: Int) {
        peerConsumers.setCurrentVideoLayerIndex(consumerId, layerIndex)
    }

    /**
     * Remote producer pause status can be read or set by producer id here, or by consumer id
     * through the ForConsumer variants.
     */
    internal fun isRemoteProducerResumed(producerId: ProducerId): Boolean {
        return peerConsumers.isRemoteProducerResumed(producerId)
    }

    internal fun setRemoteProducerStatusAsResumed(producerId: ProducerId) {
        peerConsumers.setRemoteProducerStatusAsResumed(producerId)
    }

    internal fun setRemoteProducerStatusAsPaused(producerId: ProducerId) {
        peerConsumers.setRemoteProducerStatusAsPaused(producerId)
    }

    internal fun isRemoteProducerResumedForConsumer(consumerId: ConsumerId): Boolean {
        return peerConsumers.isRemoteProducerResumedForConsumer(consumerId)
    }

    internal fun setRemoteProducerStatusAsResumedForConsumer(consumerId: ConsumerId) {
        peerConsumers.setRemoteProducerStatusAsResumedForConsumer(consumerId)
    }

    internal fun setRemoteProducerStatusAsPausedForConsumer(consumerId: ConsumerId) {
        peerConsumers.setRemoteProducerStatusAsPausedForConsumer(consumerId)
    }

    /**
     * Converts the label to a PermissionMediaLabel through getByName using its name, so this check
     * relies on MediaLabel and PermissionMediaLabel sharing names.
     */
    internal fun hasStreamingPermission(label: MediaLabel): Boolean {
        return permissions.contains(PermissionMediaLabel.getByName(label.name))
    }

    internal fun getProducersData(): List<ProducerDTO> {
        return peerConsumers.getProducersData()
    }

    /**
     * Stored producer data can be looked up by label or by producer id, while failed producer data
     * is kept separately and read through getFailedProducerData or getFailedProducerDataList.
     */
    internal fun saveProducerDataInStock(producerData: ProducerDTO) {
        peerConsumers.saveProducerDataInStock(producerData)
    }

    internal fun removeProducerDataFromStock(producerData: ProducerDTO) {
        peerConsumers.removeProducerDataFromStock(producerData)
    }

    internal fun getProducerDataFromStock(label: MediaLabel): ProducerDTO? {
        return peerConsumers.getProducerDataFromStock(label)
    }

    internal fun getProducerDataFromStock(producerId: ProducerId): ProducerDTO? {
        return peerConsumers.getProducerDataFromStock(producerId)
    }

    internal fun saveProducerDataAsFailed(remoteProducerData: ProducerDTO) {
        peerConsumers.saveProducerDataAsFailed(remoteProducerData)
    }

    internal fun getFailedProducerData(label: MediaLabel): ProducerDTO? {
        return peerConsumers.getFailedProducerData(label)
    }

    /**
     * Current and requested remote producer layer indexes are separate values; the requested
     * setter accepts null, while the current setter needs an Int.
     */
    internal fun getCurrentRemoteProducerVideoLayerIndex(producerId: ProducerId): Int? {
        return peerConsumers.getCurrentRemoteProducerVideoLayerIndex(producerId)
    }

    internal fun setCurrentRemoteProducerVideoLayerIndex(producerId: ProducerId, layerIndex: Int) {
        peerConsumers.setCurrentRemoteProducerVideoLayerIndex(producerId, layerIndex)
    }

    internal fun getRequestedRemoteProducerVideoLayerIndex(producerId: ProducerId): Int? {
        return peerConsumers.getRequestedRemoteProducerVideoLayerIndex(producerId)
    }

    internal fun setRequestedRemoteProducerVideoLayerIndex(producerId: ProducerId, layerIndex: Int?) {
        peerConsumers.setRequestedRemoteProducerVideoLayerIndex(producerId, layerIndex)
    }

    /**
     * Replaces the whole object reference and does not merge keys, the same effect as assigning
     * the public appData property.
     */
    internal fun updatePeerAppData(appData: JSONObject) {
        this.appData = appData
    }

    /**
     * Returns "peer:" followed by the helper's rendering of id, participantId, appData as JSON
     * text, and the consumer and remote-producer summaries. The inner call passes arguments, so it
     * resolves to the imported top-level getDescriptionForDebug and does not recurse into this
     * no-argument method.
     */
    internal fun getDescriptionForDebug(): String {
        val consumersDescription = peerConsumers.getConsumersDescription()
        val remoteProducerInfoDescription = peerConsumers.getRemoteProducerInfoDescription()
        return "peer:" + getDescriptionForDebug(
            Pair("id", id.value),
            Pair("participantId", participantId),
            Pair("appData", appData.toString()),
            Pair("consumers", consumersDescription),
            Pair("remoteProducersToConsumers", remoteProducerInfoDescription)
        )
    }

}
