/*
 * Enforces a tariff plan's participant cap on lesson and webinar rooms. When the participant count
 * goes above the cap, a coroutine on the main dispatcher waits 30 seconds and then calls the
 * close-room callback. A count back within the cap cancels that wait. The plan is either passed in
 * or fetched once through the model's callback and stored. Each plan used is handed to
 * setCurrentTariffPlanAction before checking, and destroy cancels any pending close.
 */
package space.melnotia.app.mvp.presenters.room

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import space.melnotia.app.data.entities.room.CloseRoomCause
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.tariff_plans.TariffPlanRestriction
import space.melnotia.app.mvp.models.plans.TariffPlansModel

class MeetingRoomTariffPlanRestrictionsChecker(
    private val room: Room,
    private var currentTariffPlan: TariffPlan?,
    private val tariffPlansModel: TariffPlansModel,
    private val closeRoomAction: (CloseRoomCause) -> Unit,
    private val setCurrentTariffPlanAction: (TariffPlan) -> Unit,
) {
    private var maxParticipantsInRoomRestrictionJob: Job? = null
    private var participantsCountInRoom: Int = 0

    fun destroy() {
        cancelMaxParticipantsInRoomRestrictionJob()
    }

    fun checkMaxParticipantsInRoomRestriction(participantsCountInRoom: Int) {
        // An unchanged count is ignored, so a pending close keeps its timer; a new count above the
        // cap, such as 11 then 12 with a cap of 10, restarts the full wait.
        if (this.participantsCountInRoom == participantsCountInRoom) return
        this.participantsCountInRoom = participantsCountInRoom
        checkMaxParticipantsInRoomRestriction()
    }

    fun stopApplyingMaxParticipantsInRoomRestriction() {
        maxParticipantsInRoomRestrictionJob?.cancel()
    }

    fun checkRestrictionsByCurrentTariffPlan() {
        // A held plan is reused; otherwise it is loaded asynchronously, and a null result leaves
        // nothing checked.
        if (currentTariffPlan != null) setCurrentTariffPlanAndCheckRestrictions(currentTariffPlan!!)
        else loadCurrentTariffPlan()
    }

    fun getMaxWebinarRoomSpeakersCount(): Int {
        val maxWebinarRoomSpeakers = currentTariffPlan?.restrictions?.maxWebinarRoomSpeakers
        // Unlike the participant check, this needs enabled to be exactly true; a plan, restriction
        // or value that is missing means no limit, and enabled with value 3 gives 3.
        val count = if (maxWebinarRoomSpeakers?.enabled == true) {
            maxWebinarRoomSpeakers.value ?: Int.MAX_VALUE
        } else Int.MAX_VALUE

        return count
    }

    private fun loadCurrentTariffPlan() {
        tariffPlansModel.getCurrentTariffPlan(
            room.spaceId!!,
            object : TariffPlansModel.GetCurrentTariffPlanCallback {
                override fun onSuccess(data: TariffPlan?) {
                    if (data == null) return

                    currentTariffPlan = data
                    setCurrentTariffPlanAndCheckRestrictions(currentTariffPlan!!)
                }
            },
        )
    }

    private fun setCurrentTariffPlanAndCheckRestrictions(currentTariffPlan: TariffPlan) {
        setCurrentTariffPlanAction(currentTariffPlan)
        checkMaxParticipantsInRoomRestriction()
    }

    private fun checkMaxParticipantsInRoomRestriction() {
        if (currentTariffPlan == null) return

        // Other room types return here without cancelling a running job.
        val maxParticipantsInRoomRestriction: TariffPlanRestriction? = when (room.type) {
            RoomType.LESSON -> currentTariffPlan?.restrictions?.maxParticipantsInConference
            RoomType.WEBINAR -> currentTariffPlan?.restrictions?.maxParticipantsInWebinar
            else -> return
        }

        if (maxParticipantsInRoomRestriction == null) return

        // Only an explicitly disabled restriction is skipped; an unset flag still applies
        if (maxParticipantsInRoomRestriction.enabled == false) return

        val maxValue = maxParticipantsInRoomRestriction.value ?: return

        // Strictly greater: with a cap of 10, 10 participants cancel the wait and 11 start it.
        if (participantsCountInRoom > maxValue) {
            waitAWhileAndCloseRoomIfThereAreStillManyParticipants()
        } else stopApplyingMaxParticipantsInRoomRestriction()
    }

    private fun waitAWhileAndCloseRoomIfThereAreStillManyParticipants() {
        // Cancelling first keeps at most one pending close.
        maxParticipantsInRoomRestrictionJob?.cancel()

        // Only the Job is kept, so cancelling it is the only way to stop the close.
        maxParticipantsInRoomRestrictionJob = CoroutineScope(Dispatchers.Main).launch {
            delay(DELAY_BEFORE_KICK_OUT_OF_ROOM_IN_MILLIS)
            closeRoomAction(CloseRoomCause.MAX_PARTICIPANTS_IN_ROOM_RESTRICTION)
        }
    }

    private fun cancelMaxParticipantsInRoomRestrictionJob() {
        maxParticipantsInRoomRestrictionJob?.cancel()
        maxParticipantsInRoomRestrictionJob = null
    }

    private companion object {
        private val DELAY_BEFORE_KICK_OUT_OF_ROOM_IN_MILLIS =
            TimeUnit.SECONDS.toMillis(30)
    }
}
