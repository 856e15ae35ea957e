/*
 * Keeps the record of remote producers in three buckets. Stock holds producers that are not yet
 * consumed, a consumer bucket holds producers bound to a local consumer id, and failed holds
 * producers whose consumption failed. saveRemoteProducerInfo moves a producer from stock or failed
 * into the consumer bucket, while saveProducerDataAsFailed moves it from stock to failed. Paused
 * or resumed state is delegated to a RemoteProducerStatusStorage, and video layer lists plus
 * current and requested layer indexes are kept per producer id beside the buckets. Label lookups
 * search stock, then consumers, then failed.
 */
package space.melnotia.sdk.entities.peer_data_handlers

import space.melnotia.sdk.debug.getDescriptionForDebug
import space.melnotia.sdk.entities.ConsumerAppData
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.entities.video_layers.VideoLayer
import space.melnotia.sdk.extensions.findValue

internal class RemoteProducerInfoStorage {
    private val producerStockDataByProducerId = mutableMapOf<ProducerId, ProducerDTO>()
    private val consumerIdToProducerDataMap = mutableMapOf<ConsumerId, ProducerDTO>()
    private val statusStorage = RemoteProducerStatusStorage()
    private val failedProducerDataMap = mutableMapOf<ProducerId, ProducerDTO>()
    private val videoLayersByProducerId = mutableMapOf<ProducerId, List<VideoLayer>>()
    private val currentVideoLayerIndexByProducerId = mutableMapOf<ProducerId, Int>()
    /**
     * Values are nullable, so a key can hold a null index; getRequestedVideoLayerIndex returns
     * null both then and when the key is absent.
     */
    private val requestedVideoLayerIndexByProducerId = mutableMapOf<ProducerId, Int?>()

    fun saveRemoteProducerInfo(
        consumerId: ConsumerId,
        consumerAppData: ConsumerAppData,
        remoteProducerData: ProducerDTO,
        isRemoteProducerResumed: Boolean,
    ) {
        val producerId = remoteProducerData.id
        // The consumer entry must be stored before the status calls at the end. The ForConsumer
        // setters find the producer id through this map and do nothing without it.
        consumerIdToProducerDataMap[consumerId] = remoteProducerData
        failedProducerDataMap.remove(producerId)
        producerStockDataByProducerId.remove(producerId)
        // Layer data from the consumer app data overwrites only when present; a null index or list
        // leaves earlier values in place.
        consumerAppData.currentProducerVideoLayerIndex?.let { index ->
            currentVideoLayerIndexByProducerId[producerId] = index.toInt()
        }
        consumerAppData.producerVideoLayers?.let { layers ->
            videoLayersByProducerId[producerId] = layers
        }
        if (isRemoteProducerResumed) {
            setRemoteProducerStatusAsResumedForConsumer(consumerId)
        } else if (!isRemoteProducerResumed) {
            setRemoteProducerStatusAsPausedForConsumer(consumerId)
        }
    }

    /**
     * Drops the consumer binding and the producer's layer data; the producer's status and any
     * stock or failed entry stay as they are.
     */
    fun removeRemoteProducerData(consumerId: ConsumerId) {
        val remoteProducerData = consumerIdToProducerDataMap.remove(consumerId)
        remoteProducerData?.id?.let { producerId ->
            videoLayersByProducerId.remove(producerId)
            currentVideoLayerIndexByProducerId.remove(producerId)
            requestedVideoLayerIndexByProducerId.remove(producerId)
        }
    }

    fun clear() {
        videoLayersByProducerId.clear()
        currentVideoLayerIndexByProducerId.clear()
        requestedVideoLayerIndexByProducerId.clear()
        consumerIdToProducerDataMap.clear()
        statusStorage.clear()
        producerStockDataByProducerId.clear()
    }

    fun isRemoteProducerResumed(producerId: ProducerId): Boolean {
        return statusStorage.isRemoteProducerResumed(producerId)
    }

    /**
     * An unknown label counts as not resumed rather than failing.
     */
    fun isRemoteProducerResumed(label: MediaLabel): Boolean {
        val producerId = findProducerId(label)
            ?: return false
        return statusStorage.isRemoteProducerResumed(producerId)
    }

    fun setRemoteProducerStatusAsResumed(producerId: ProducerId) {
        statusStorage.setRemoteProducerStatusAsResumed(producerId)
    }

    fun setRemoteProducerStatusAsPaused(producerId: ProducerId) {
        statusStorage.setRemoteProducerStatusAsPaused(producerId)
    }

    /**
     * A consumer with no bound producer reads as not resumed, and the two setters below do nothing
     * for it.
     */
    fun isRemoteProducerResumedForConsumer(consumerId: ConsumerId): Boolean {
        val producerId = getProducerIdForConsumer(consumerId) ?: return false
        return statusStorage.isRemoteProducerResumed(producerId)
    }

    fun setRemoteProducerStatusAsResumedForConsumer(consumerId: ConsumerId) {
        val producerId = getProducerIdForConsumer(consumerId) ?: return
        statusStorage.setRemoteProducerStatusAsResumed(producerId)
    }

    fun setRemoteProducerStatusAsPausedForConsumer(consumerId: ConsumerId) {
        val producerId = getProducerIdForConsumer(consumerId) ?: return
        statusStorage.setRemoteProducerStatusAsPaused(producerId)
    }

    fun getProducersData(): List<ProducerDTO> {
        // Concatenates stock, consumer and failed entries in that order without deduplication. A
        // producer copied back to stock by saveProducerDataInStockForConsumer appears in both the
        // stock and consumer parts.
        return producerStockDataByProducerId.values + consumerIdToProducerDataMap.values + failedProducerDataMap.values
    }

    /**
     * Copies the consumer's producer data back into stock while keeping the consumer binding; an
     * unknown consumer changes nothing.
     */
    fun saveProducerDataInStockForConsumer(consumerId: ConsumerId) {
        val remoteProducerData = consumerIdToProducerDataMap[consumerId] ?: return
        remoteProducerData.id?.let { producerId ->
            producerStockDataByProducerId[producerId] = remoteProducerData
        }
    }

    fun saveProducerDataInStock(producerData: ProducerDTO) {
        val producerId = producerData.id
        producerStockDataByProducerId[producerId] = producerData
        // A null isPaused leaves any stored status as it is; true or false overwrites it.
        producerData.isPaused?.let { isPaused ->
            if (isPaused) statusStorage.setRemoteProducerStatusAsPaused(producerId)
            else if (!isPaused) statusStorage.setRemoteProducerStatusAsResumed(producerId)
        }
    }

    /**
     * Removing from stock also forgets the status, so isRemoteProducerResumed returns false for
     * this producer afterwards.
     */
    fun removeProducerDataFromStock(producerData: ProducerDTO) {
        val producerId = producerData.id
        producerStockDataByProducerId.remove(producerId)
        statusStorage.removeRemoteProducerStatus(producerId = producerId)
    }

    fun getProducerDataFromStock(label: MediaLabel): ProducerDTO? {
        // Linear scan; if several stocked producers share a label, the first in map insertion
        // order is returned.
        return producerStockDataByProducerId.values.firstOrNull { it.label == label }
    }

    fun getProducerDataFromStock(producerId: ProducerId): ProducerDTO? {
        return producerStockDataByProducerId[producerId]
    }

    /**
     * A producer leaves the failed bucket only when saveRemoteProducerInfo binds the same producer
     * id to a consumer.
     */
    fun saveProducerDataAsFailed(remoteProducerData: ProducerDTO) {
        val producerId = remoteProducerData.id
        failedProducerDataMap[producerId] = remoteProducerData
        producerStockDataByProducerId.remove(producerId)
    }

    fun getFailedProducerData(label: MediaLabel): ProducerDTO? {
        return failedProducerDataMap.values.firstOrNull { it.label == label }
    }

    fun getFailedProducerDataList(): List<ProducerDTO> {
        return failedProducerDataMap.values.toList()
    }

    fun getVideoLayers(label: MediaLabel): List<VideoLayer>? {
        // Returns null both for an unknown label and for a known producer whose consumer app data
        // carried no layers.
        val producerId = findProducerId(label) ?: return null
        return videoLayersByProducerId[producerId]
    }

    fun getCurrentProducerVideoLayerIndex(producerId: ProducerId): Int? {
        return currentVideoLayerIndexByProducerId[producerId]
    }

    fun setCurrentProducerVideoLayerIndex(producerId: ProducerId, layerIndex: Int) {
        currentVideoLayerIndexByProducerId[producerId] = layerIndex
    }

    fun getRequestedVideoLayerIndex(producerId: ProducerId): Int? {
        return requestedVideoLayerIndexByProducerId[producerId]
    }

    /**
     * Stored separately from the current index, so setting one never changes the other.
     */
    fun setRequestedVideoLayerIndex(producerId: ProducerId, layerIndex: Int?) {
        requestedVideoLayerIndexByProducerId[producerId] = layerIndex
    }

    /**
     * Searches only producers bound to a consumer, returning the label of the first entry with
     * this id; stocked or failed producers give null.
     */
    fun getMediaLabelForConsumer(producerId: ProducerId): MediaLabel? {
        return findProducerDataForConsumer(producerId)?.label
    }

    fun getProducerIdForConsumer(consumerId: ConsumerId): ProducerId? {
        return consumerIdToProducerDataMap[consumerId]?.id
    }

    fun getDescription(): String {
        // Each consumer binding becomes a pair of strings passed as varargs, producer data first,
        // then consumer id.
        return getDescriptionForDebug(
            *consumerIdToProducerDataMap
                .map { (consumerId, producerData) ->
                    "producerData: $producerData" to "consumerId:${consumerId.value}"
                }
                .toTypedArray()
        )
    }

    private fun findProducerDataForConsumer(producerId: ProducerId?): ProducerDTO? {
        return consumerIdToProducerDataMap.entries.firstOrNull { (_, producerData) ->
            producerData.id == producerId
        }?.value
    }

    /**
     * Example: if a label exists in both the stock and failed maps, the stock producer's id is
     * returned, because the elvis chain stops at the first non-null match.
     */
    private fun findProducerId(label: MediaLabel?): ProducerId? {
        val producerData = producerStockDataByProducerId.findValue { producerData -> producerData.label == label }
            ?: consumerIdToProducerDataMap.findValue { producerData -> producerData.label == label }
            ?: failedProducerDataMap.findValue { producerData -> producerData.label == label }

        return producerData?.id
    }
}
