/*
 * Records per producer id whether a remote producer is paused or resumed. An absent id reads as
 * UNKNOWN, which isRemoteProducerResumed treats as not resumed, like PAUSED.
 */
package space.melnotia.sdk.entities.peer_data_handlers

import space.melnotia.sdk.entities.ProducerId

internal class RemoteProducerStatusStorage {
    private val remoteProducerStates = mutableMapOf<ProducerId, State>()

    fun setRemoteProducerStatusAsResumed(producerId: ProducerId) {
        remoteProducerStates[producerId] = State.RESUMED
    }

    fun setRemoteProducerStatusAsPaused(producerId: ProducerId) {
        remoteProducerStates[producerId] = State.PAUSED
    }

    fun isRemoteProducerResumed(producerId: ProducerId): Boolean {
        return getProducerState(producerId) == State.RESUMED
    }

    fun removeRemoteProducerStatus(producerId: ProducerId) {
        remoteProducerStates.remove(producerId)
    }

    fun clear() {
        remoteProducerStates.clear()
    }

    /**
     * The nullable parameter lets a null id fall through to UNKNOWN without a check by callers.
     */
    private fun getProducerState(producerId: ProducerId?): State {
        return remoteProducerStates[producerId] ?: State.UNKNOWN
    }

    private enum class State {
        UNKNOWN,
        RESUMED,
        PAUSED,
    }
}
