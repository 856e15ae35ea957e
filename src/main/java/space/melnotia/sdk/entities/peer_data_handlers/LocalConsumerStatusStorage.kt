/*
 * Keeps two independent per-producer maps of consumer state, current and desired. Each setter
 * overwrites the previous entry, lookups fall back to Unknown instead of null, and entries stay
 * until they are removed for one producer or all cleared.
 */
package space.melnotia.sdk.entities.peer_data_handlers

import space.melnotia.sdk.entities.ProducerId

/**
 * [currentConsumerStateByProducerId] - current state of consumer
 * [desiredConsumerStatesByProducerId] - desired state of consumer
 *
 * Missing entries are reported as [ConsumerState.Unknown].
 */
internal class LocalConsumerStatusStorage {
    private val currentConsumerStateByProducerId = mutableMapOf<ProducerId, ConsumerState>()
    private val desiredConsumerStatesByProducerId = mutableMapOf<ProducerId, ConsumerState>()

    fun setCurrentConsumerState(producerId: ProducerId, state: ConsumerState) {
        currentConsumerStateByProducerId[producerId] = state
    }

    fun getCurrentConsumerState(producerId: ProducerId): ConsumerState {
        // An absent producer yields Unknown, whose progressState is FAILED, so a missing entry
        // reads as failed progress.
        return currentConsumerStateByProducerId[producerId] ?: ConsumerState.Unknown
    }

    fun setDesiredConsumerState(producerId: ProducerId, state: ConsumerState) {
        desiredConsumerStatesByProducerId[producerId] = state
    }

    fun getDesiredConsumerState(producerId: ProducerId): ConsumerState {
        return desiredConsumerStatesByProducerId[producerId] ?: ConsumerState.Unknown
    }

    /**
     * Drops both entries so neither map keeps stale state for that producer; removing an unknown
     * producer does nothing.
     */
    fun removeConsumerStatus(producerId: ProducerId) {
        currentConsumerStateByProducerId.remove(producerId)
        desiredConsumerStatesByProducerId.remove(producerId)
    }

    fun clear() {
        currentConsumerStateByProducerId.clear()
        desiredConsumerStatesByProducerId.clear()
    }
}
