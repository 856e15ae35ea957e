/*
 * Runs a stored callback once, after a delay that grows with each attempt and includes random
 * jitter, on the IO dispatcher. Only one attempt is pending at a time. To try again, the caller
 * calls start again. stop cancels the pending attempt and resets the count so that delays start
 * small again.
 */
package space.melnotia.sdk.instant_events_gateway

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min

class ReconnectScheduler {

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private var attemptCount = 0
    private var retryJob: Job? = null

    private var retryAction: (() -> Unit)? = null

    private companion object {

        const val RETRY_INTERVAL_STEP_IN_MILLIS: Long = 3000

        const val MAX_RETRY_INTERVAL_IN_MILLIS: Long = 15000
    }

    fun start(retryAction: () -> Unit) {
        this.retryAction = retryAction

        if (retryJob?.isActive != true) {
            scheduleNextAttempt()
        }
    }

    fun stop() {
        retryJob?.cancel()
        retryJob = null
        retryAction = null
        attemptCount = 0
    }

    private fun scheduleNextAttempt() {
        retryJob =
            coroutineScope.launch {
                attemptCount++
                val jitterRandom = (0..RETRY_INTERVAL_STEP_IN_MILLIS).random()
                // On attempt 2, the wait is 6000 ms plus 0 to 3000 ms of jitter. From attempt 5
                // on, the sum always reaches 15000 ms, so every later wait is capped at 15000 ms.
                val nextDelay =
                    min(
                        MAX_RETRY_INTERVAL_IN_MILLIS,
                        attemptCount * RETRY_INTERVAL_STEP_IN_MILLIS + jitterRandom
                    )

                delay(nextDelay)

                // The reference is cleared before the action runs, so a start call made from
                // inside the action can schedule a new attempt. The identity check keeps a newer
                // job's reference from being lost.
                if (retryJob === coroutineContext[Job]) retryJob = null
                retryAction?.invoke()
            }
    }
}
