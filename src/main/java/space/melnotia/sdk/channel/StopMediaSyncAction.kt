/*
 * Closes one remote consumer, chosen by label, first on the server through the device holder and
 * then locally through closeConsumerLocally. The peer's desired and current consumer states stop
 * repeated or overlapping calls from sending a second request. A failed close is scheduled again
 * through scheduleStopMediaAction.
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
internal suspend fun StockChannelSession.stopMediaSyncAction(peer: Peer, label: MediaLabel) {
    val consumerId = peer.getConsumerId(label)
    if (consumerId == null) {
        logDebug(
            "Tried to close deleted $label consumer for peer ${peer.id}"
        )
        return
    }
    // Close is recorded as desired before any other check. A close asked for while disconnected
    // therefore stays desired for later reconciliation.
    peer.setDesiredConsumerState(consumerId, ConsumerState.Close(ProgressState.DONE))
    if (peer.isConsumerClosed(consumerId)) {
        logDebug("Failed to close already closed $label consumer $consumerId")
        peer.setCurrentConsumerState(consumerId, ConsumerState.Close(ProgressState.DONE))
        return
    }
    if (!isConnectedToChannel())
        return
    if (peer.isConsumerStateSyncWithDesiredState(consumerId))
        return
    if (peer.isConsumerStateChangingToDesiredState(consumerId))
        return
    // DOING marks the request as in flight for the state checks above.
    peer.setCurrentConsumerState(consumerId, ConsumerState.Close(ProgressState.DOING))
    deviceHolder?.closeConsumerRemotely(consumerId)?.also { res ->
        when (res) {
            is Success -> closeConsumerLocally(peer, consumerId)
            is Failure -> {
                if (res.error.hasNotFoundErrorCode()) {
                    logDebug(
                        "Failed to close not found $label consumer for peer ${peer.id}"
                    )
                    closeConsumerLocally(peer, consumerId)
                    return
                }

                // FAILED is stored. If that already equals the desired state nothing is retried;
                // otherwise recovery schedules the close again.
                peer.setCurrentConsumerState(consumerId, ConsumerState.Close(ProgressState.FAILED))
                if (peer.isConsumerStateSyncWithDesiredState(consumerId)) {
                    return
                }

                handleErrorWithRecoveryAction(res.error, {
                    logWarning("Failed to close consumer for peer ${peer.id}: ${res.error}")
                    scheduleStopMediaAction(peer, label)
                })
            }
        }
    }
}
