/*
 * Schedules a kick-out countdown for a time-limited meeting room call. updateCallRestrictionTimer
 * clears earlier state, then launches a coroutine that waits until the countdown window opens. It
 * then starts a one-second CountDownTimer that runs to the call's end and asks the UI to show the
 * timer. Each tick passes CallRestrictionTimerData to the caller, and finishing clears state and
 * runs the finished callback. timerJob and countDownTimer are the shared state that every update
 * or stop resets.
 */
package space.melnotia.app.mvp.presenters.room

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.call.CallRestriction
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.ui.data.entities.room.CallRestrictionTimerData

class MeetingRoomCallTimeRestrictionChecker(
    private val coroutineScope: CoroutineScope,
    private val showCallRestrictionTimerAction: () -> Unit,
    private val hideCallRestrictionTimerAction: () -> Unit,
    private val updateCallRestrictionTimerAction: (callRestrictionTimerData: CallRestrictionTimerData) -> Unit,
    private val onTimerFinishedAction: () -> Unit
) {

    private var timerJob: Job? = null
    private var countDownTimer: CountDownTimer? = null

    fun updateCallRestrictionTimer(
        callRestriction: CallRestriction?,
        meetingRoomData: MeetingRoomData
    ) {
        // Runs on every update, so the previous countdown is cancelled and the UI hidden even when
        // no new one is scheduled below.
        stopCallRestrictionTimer()

        // If the call start date, the time limit or the countdown duration is missing, nothing is
        // scheduled.
        val id = meetingRoomData.callStartedDate ?: return
        val limitTimeInMillis = callRestriction?.callTimeLimitInSeconds.secondsToMilliseconds() ?: return
        val callRestrictionCountdownInMilliseconds = callRestriction?.kickOutCountdownDurationInSeconds
            .secondsToMilliseconds() ?: return

        val finishCallTimeInMilliseconds = id.time + limitTimeInMillis
        // For example, a 3600 s limit with a 300 s countdown waits until 3,300,000 ms after the
        // call start. If that moment has already passed, the value is negative and delay returns
        // at once.
        val timeLeftForShowNotification = finishCallTimeInMilliseconds -
                callRestrictionCountdownInMilliseconds -
                System.currentTimeMillis()

        timerJob?.cancel()
        timerJob = coroutineScope.launch {
            delay(timeMillis = timeLeftForShowNotification)
            countDownTimer?.cancel()
            // Moderator rights and plan name are captured once per countdown and repeated in every
            // tick.
            val isUserModerator = meetingRoomData.room.hasModeratorRights()
            val currentTariffPlanName = meetingRoomData.currentTariffPlan?.name.orEmpty()
            countDownTimer = createCountDownTimer(
                finishCallTimeInMilliseconds = finishCallTimeInMilliseconds,
                limitTimeInMilliseconds = limitTimeInMillis,
                isUserModerator = isUserModerator,
                currentTariffPlanName = currentTariffPlanName
            )
            countDownTimer?.start()
            showCallRestrictionTimerAction.invoke()
        }
    }

    fun stopCallRestrictionTimer() {
        destroyTimer()
        hideCallRestrictionTimerAction.invoke()
    }

    private fun createCountDownTimer(
        finishCallTimeInMilliseconds: Long,
        limitTimeInMilliseconds: Long,
        isUserModerator: Boolean,
        currentTariffPlanName: String
    ) : CountDownTimer {
        // The duration is measured when the timer is created, so a late start shortens the
        // countdown instead of moving the end time.
        return object : CountDownTimer(finishCallTimeInMilliseconds - System.currentTimeMillis(), TIMER_TICK_IN_MILLISECONDS) {
            override fun onTick(millisUntilFinished: Long) {
                updateCallRestrictionTimerAction.invoke(
                    CallRestrictionTimerData(
                        timeLeftInMilliseconds = millisUntilFinished,
                        limitTimeInMilliseconds = limitTimeInMilliseconds,
                        isUserModerator = isUserModerator,
                        currentTariffPlanName = currentTariffPlanName
                    )
                )
            }

            /**
             * Clears both fields before notifying, so a later update starts fresh. The hide action
             * is not invoked here.
             */
            override fun onFinish() {
                destroyTimer()
                onTimerFinishedAction.invoke()
            }
        }
    }

    /**
     * Cancelling only the job would leave an already started CountDownTimer ticking, so both are
     * cancelled and nulled.
     */
    private fun destroyTimer() {
        timerJob?.cancel()
        timerJob = null
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Null stays null, which lets the callers above bail out with the elvis return.
     */
    private fun Long?.secondsToMilliseconds(): Long? = this?.let { TimeUnit.SECONDS.toMillis(it) }

    private companion object {
        const val TIMER_TICK_IN_MILLISECONDS = 1000L
    }
}
