/*
 * Moves one peer's consumer for a given media label toward the resumed state. It records the
 * desired state first. Only when every precondition holds does it ask the device holder to resume
 * the consumer remotely, then it mirrors the result locally. A failure either closes the consumer
 * or schedules another attempt.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Success
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.peer_data_handlers.ConsumerState
import space.melnotia.sdk.entities.peer_data_handlers.ProgressState
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode

private suspend fun StockChannelSession.proceedMediaSync(peer: Peer, label: MediaLabel) {
    val consumerId = peer.getConsumerId(label)
    if (consumerId == null) {
        logDebug("Tried to resume deleted $label consumer for peer ${peer.id}")
        return
    }

    if (peer.isConsumerClosed(consumerId)) {
        logDebug("Failed to resume already closed $label consumer $consumerId")
        return
    }

    // The desired state is set before the remaining checks, so it is recorded even when a later
    // check returns early.
    peer.setDesiredConsumerState(consumerId, ConsumerState.Resume(ProgressState.DONE))

    if (peer.isConsumerResumed(consumerId)) {
        logDebug("Tried to resume already resumed $label consumer $consumerId")
        peer.setCurrentConsumerState(consumerId, ConsumerState.Resume(ProgressState.DONE))
        return
    }

    if (isSuspended) return

    val canResumeConsumer = when (label) {
        MediaLabel.CAMERA, MediaLabel.SCREEN_VIDEO -> peer.canConsumeVideo(label)
        MediaLabel.SCREEN_AUDIO, MediaLabel.MICROPHONE -> peer.canConsumeAudio(label)
    }

    if (!canResumeConsumer) return

    if (!isConnectedToChannel()) return

    if (peer.isConsumerStateSyncWithDesiredState(consumerId)) return

    if (peer.isConsumerStateChangingToDesiredState(consumerId)) return

    // The current state is marked as in progress before the holder lookup and the remote request.
    peer.setCurrentConsumerState(consumerId, ConsumerState.Resume(ProgressState.DOING))

    val holder = deviceHolder ?: return

    when (val result = holder.resumeConsumerRemotely(consumerId)) {
        is Success -> resumeConsumerLocally(peer, consumerId)
        is Failure -> {
            if (result.error.hasNotFoundErrorCode()) {
                logDebug("Failed to resume not found $label consumer for peer ${peer.id}")
                closeConsumerLocally(peer, consumerId)
                return
            }

            val newConsumerState = ConsumerState.Resume(ProgressState.FAILED)
            peer.setCurrentConsumerState(consumerId, newConsumerState)

            // Another call may have changed the desired state during the remote request. If the
            // current and desired states now match, no retry is scheduled.
            if (peer.isConsumerStateSyncWithDesiredState(consumerId)) return

            handleErrorWithRecoveryAction(result.error) {
                logWarning("Failed to resume consumer for peer ${peer.id}: ${result.error}")
                scheduleProceedMediaAction(peer, label)
            }
        }
        else -> Unit
    }
}
