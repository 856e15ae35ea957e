/*
 * Pauses one remote consumer, chosen by label, first on the server through the device holder and
 * then locally through pauseConsumerLocally. It records Pause as desired and skips consumers that
 * are missing, closed or already paused. It returns while disconnected, or when the peer's
 * consumer state already matches or is changing. Failures other than not-found are scheduled again
 * through scheduleSuspendMediaAction.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Success
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.peer_data_handlers.ConsumerState
import space.melnotia.sdk.entities.peer_data_handlers.ProgressState
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode

/**
 * A not-found error closes the consumer locally; other failures go through the session's error recovery.
 */
internal suspend fun StockChannelSession.suspendMediaSyncAction(peer: Peer, label: MediaLabel) {
    val consumerId = peer.getConsumerId(label)
    if (consumerId == null) {
        logDebug(
            "Tried to pause deleted $label consumer for peer ${peer.id}"
        )
        return
    }
    // Closed consumers are rejected before Pause is recorded as desired, so they keep their Close
    // state.
    if (peer.isConsumerClosed(consumerId)) {
        logDebug("Failed to pause already closed $label consumer $consumerId")
        return
    }
    peer.setDesiredConsumerState(consumerId, ConsumerState.Pause(ProgressState.DONE))
    // For an already paused consumer, only the current state is brought in line.
    if (peer.isConsumerPaused(consumerId)) {
        logDebug("Tried to pause already paused $label consumer $consumerId")
        peer.setCurrentConsumerState(consumerId, ConsumerState.Pause(ProgressState.DONE))
        return
    }
    if (!isConnectedToChannel())
        return
    if (peer.isConsumerStateSyncWithDesiredState(consumerId))
        return
    if (peer.isConsumerStateChangingToDesiredState(consumerId))
        return
    peer.setCurrentConsumerState(consumerId, ConsumerState.Pause(ProgressState.DOING))
    deviceHolder?.pauseConsumerRemotely(consumerId)?.also { res ->
        when (res) {
            is Success -> pauseConsumerLocally(peer, consumerId)
            is Failure -> {
                if (res.error.hasNotFoundErrorCode()) {
                    logDebug(
                        "Failed to pause not found $label consumer for peer ${peer.id}"
                    )
                    closeConsumerLocally(peer, consumerId)
                    return
                }

                // As with closing, a stored FAILED that matches the desired state ends the
                // handler. Otherwise recovery runs with a scheduled retry.
                peer.setCurrentConsumerState(consumerId, ConsumerState.Pause(ProgressState.FAILED))
                if (peer.isConsumerStateSyncWithDesiredState(consumerId))
                    return
                handleErrorWithRecoveryAction(res.error, {
                    logWarning("Failed to pause consumer for peer ${peer.id}: ${res.error}")
                    scheduleSuspendMediaAction(peer, label)
                })
            }
        }
    }
}
