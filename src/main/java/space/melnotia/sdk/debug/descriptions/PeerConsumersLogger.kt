/*
 * Fixed log messages about pausing and resuming a peer's consumers locally, tagged with the owning
 * object's class name. A missing or closed consumer is logged as a warning, a successful change as
 * debug, and a consumer already in the requested state as info. Every message embeds the consumer
 * and peer id values and sends no payload.
 */
package space.melnotia.sdk.debug.descriptions

import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.PeerId

/**
 * loggedObject is used only for its class name, which becomes the tag of each message.
 */
internal class PeerConsumersLogger(loggedObject: Any) : ObjectLogger(loggedObject) {

    fun logConsumerNotFoundToResumeLocally(peerId: PeerId, consumerId: ConsumerId) {
        logWarning("Consumer ${consumerId.value} of peer ${peerId.value} isn't found to resume locally")
    }

    fun logConsumerIsClosedToResumeLocally(peerId: PeerId, consumerId: ConsumerId) {
        logWarning("Can't resume consumer ${consumerId.value} of peer ${peerId.value} because it's closed")
    }

    fun logConsumerSuccessfullyResumedLocally(peerId: PeerId, consumerId: ConsumerId) {
        logDebug("Consumer ${consumerId.value} of peer ${peerId.value} is resumed")
    }

    fun logConsumerIsAlreadyResumedLocally(peerId: PeerId, consumerId: ConsumerId) {
        logInfo("Consumer ${consumerId.value} of peer ${peerId.value} is already resumed")
    }

    /**
     * The pause messages mirror the resume set above, using the same level for each outcome.
     */
    fun logConsumerNotFoundToPauseLocally(peerId: PeerId, consumerId: ConsumerId) {
        logWarning("Consumer ${consumerId.value} of peer ${peerId.value} isn't found to pause locally")
    }

    fun logConsumerIsClosedToPauseLocally(peerId: PeerId, consumerId: ConsumerId) {
        logWarning("Can't pause consumer ${consumerId.value} of peer ${peerId.value} because it's closed")
    }

    fun logConsumerSuccessfullyPausedLocally(peerId: PeerId, consumerId: ConsumerId) {
        logDebug("Consumer ${consumerId.value} of peer ${peerId.value} is paused")
    }

    fun logConsumerIsAlreadyPausedLocally(peerId: PeerId, consumerId: ConsumerId) {
        logInfo("Consumer ${consumerId.value} of peer ${peerId.value} is already paused")
    }
}
