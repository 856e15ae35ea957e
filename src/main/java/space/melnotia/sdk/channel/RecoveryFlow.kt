/*
 * Delays recovery actions by five seconds on an IO coroutine scope and reports, through
 * onRecoveryFlowEmptyAction, when the last pending one has run. Each schedule method launches its
 * own coroutine that raises a shared counter, waits, invokes the given callback with the captured
 * arguments, then lowers the counter. The counter is guarded by the instance lock. clear cancels
 * every pending coroutine and zeroes the counter without firing the callback.
 */
package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.ProducerDTO

/**
 * Five seconds, in milliseconds, that every scheduled action waits before running.
 */
private const val DELAY_BEFORE_LAUNCH_RECOVERY_ACTION = 5_000L

internal class RecoveryFlow(
    private val onRecoveryFlowEmptyAction: () -> Unit
) {

    /**
     * Counts launched actions that have not yet finished; it is read and written only under the
     * instance lock.
     */
    private var scheduledRecoveryActionQuantity: Int = 0
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Cancelled coroutines never reach their decrement, so the count is reset by hand; the empty
     * callback does not fire here.
     */
    fun clear(){
        coroutineScope.coroutineContext.cancelChildren()
        synchronized(this) { scheduledRecoveryActionQuantity = 0 }
    }

    /**
     * With two pending actions, the first to finish drops the count to 1 and returns false, and
     * the second drops it to 0 and returns true, so the callback fires once.
     */
    private fun decrementAndCheckEmpty(): Boolean = synchronized(this) {
        scheduledRecoveryActionQuantity--
        if (scheduledRecoveryActionQuantity <= 0) {
            scheduledRecoveryActionQuantity = 0
            true
        } else {
            false
        }
    }

    private fun scheduleRecoveryAction(recoveryAction: suspend () -> Unit) {
        coroutineScope.launch {
            synchronized(this@RecoveryFlow) { scheduledRecoveryActionQuantity++ }
            delay(DELAY_BEFORE_LAUNCH_RECOVERY_ACTION)
            recoveryAction.invoke()
            if (decrementAndCheckEmpty()) {
                onRecoveryFlowEmptyAction()
            }
        }
    }

    fun schedulePeerProducerAddEvent(
        producerData: ProducerDTO,
        recoveryFunction: suspend (ProducerDTO) -> Unit
    ) {
        coroutineScope.launch {
            // The increment runs inside the coroutine, so an action only counts once its coroutine
            // has started.
            synchronized(this@RecoveryFlow) { scheduledRecoveryActionQuantity++ }
            delay(DELAY_BEFORE_LAUNCH_RECOVERY_ACTION)
            recoveryFunction.invoke(producerData)
            if (decrementAndCheckEmpty()) {
                onRecoveryFlowEmptyAction()
            }
        }
    }

    fun scheduleProceedMediaAction(
        peer: Peer,
        label: MediaLabel,
        recoveryFunction: (peer: Peer, label: MediaLabel) -> Unit
    ) {
        coroutineScope.launch {
            synchronized(this@RecoveryFlow) { scheduledRecoveryActionQuantity++ }
            delay(DELAY_BEFORE_LAUNCH_RECOVERY_ACTION)
            recoveryFunction.invoke(peer, label)
            if (decrementAndCheckEmpty()) {
                onRecoveryFlowEmptyAction()
            }
        }
    }

    fun scheduleSuspendMediaAction(
        peer: Peer,
        label: MediaLabel,
        recoveryFunction: (peer: Peer, label: MediaLabel) -> Unit
    ) {
        coroutineScope.launch {
            synchronized(this@RecoveryFlow) { scheduledRecoveryActionQuantity++ }
            delay(DELAY_BEFORE_LAUNCH_RECOVERY_ACTION)
            recoveryFunction.invoke(peer, label)
            if (decrementAndCheckEmpty()) {
                onRecoveryFlowEmptyAction()
            }
        }
    }

    fun scheduleStopMediaAction(
        peer: Peer,
        label: MediaLabel,
        recoveryFunction: (peer: Peer, label: MediaLabel) -> Unit
    ) {
        coroutineScope.launch {
            synchronized(this@RecoveryFlow) { scheduledRecoveryActionQuantity++ }
            delay(DELAY_BEFORE_LAUNCH_RECOVERY_ACTION)
            recoveryFunction.invoke(peer, label)
            if (decrementAndCheckEmpty()) {
                onRecoveryFlowEmptyAction()
            }
        }
    }
}
