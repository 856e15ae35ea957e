/*
 * Counts down from a duration given at construction and publishes the remaining whole seconds to
 * the screen as RemainingTimeUpdated events. The timer starts from init, so counting begins as
 * soon as the view model is created. Each tick and the final finish are sent through a channel
 * from viewModelScope.
 */
package space.melnotia.app.mvp.presenters.room

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ActivityConfirmationViewModel(
    private val timeUntilEndOfCallInMillis: Long
) : ViewModel() {

    /**
     * With unlimited capacity, send never suspends, so ticks queue while nothing collects.
     * receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<ActivityConfirmationScreenEvent>(Channel.UNLIMITED)
    val eventFlow: Flow<ActivityConfirmationScreenEvent>
        get() = eventChannel.receiveAsFlow()

    init {
        initTimer()
    }

    private fun initTimer() {
        object : CountDownTimer(timeUntilEndOfCallInMillis, MILLISECONDS_IN_SECOND) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4500 ms left is reported as 4.
                val secondsUntilFinished = millisUntilFinished / MILLISECONDS_IN_SECOND
                updateRemainingTime(secondsUntilFinished)
            }

            /**
             * Reports an explicit zero, since the last tick may not reach 0.
             */
            override fun onFinish() {
                updateRemainingTime(0)
            }
        }.start()
    }

    private fun updateRemainingTime(remainingTime: Long) {
        sendEvent(ActivityConfirmationScreenEvent.RemainingTimeUpdated(remainingTime))
    }

    private fun sendEvent(event: ActivityConfirmationScreenEvent) {
        viewModelScope.launch {
            eventChannel.send(event)
        }
    }

    private companion object {
        const val MILLISECONDS_IN_SECOND: Long = 1000
    }
}
