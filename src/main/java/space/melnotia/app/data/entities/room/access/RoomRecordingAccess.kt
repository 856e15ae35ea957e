/*
 * Gathers the room recording checks for the meeting screen from one snapshot of meeting data:
 * room, tariff plan, feature permission, recorder state and a pause flag. Each check reads only
 * these captured values, so a new instance is needed after any of them change. Room and plan
 * checks fall back to false when their data is missing, and the pause check builds on the feature
 * permission check.
 */
package space.melnotia.app.data.entities.room.access

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.extensions.canUseRoomRecordingOrDefault

class RoomRecordingAccess(
    private val room: Room? = null,
    private val currentTariffPlan: TariffPlan? = null,
    private val featurePermission: FeaturePermission? = null,
    private val roomRecorderState: RoomRecorderState? = null,
    private val roomRecordPauseAvailable: Boolean = false
) {
    constructor(meetingRoomData: MeetingRoomData) : this(
        meetingRoomData.room,
        meetingRoomData.currentTariffPlan,
        meetingRoomData.featurePermission,
        meetingRoomData.roomRecorderState,
        meetingRoomData.isRoomRecordPauseAvailable
    )

    fun isAutoRoomRecordingAllowed(): Boolean {
        // A missing room or unset flag means no auto recording.
        return room?.isAutoRoomRecordingAllowed ?: false
    }

    fun isRoomRecordingAvailable(): Boolean {
        return currentTariffPlan?.features?.isRoomRecordingAvailable ?: false
    }

    /**
     * The result for a null featurePermission comes from the extension, not from this class.
     */
    fun canUseRoomRecording() = featurePermission.canUseRoomRecordingOrDefault()

    /**
     * Pause control needs all three: recording permitted, the pause flag set, and a recorder that
     * is currently recording or paused. For example, a null recorder state or any other state
     * gives false even when both other conditions hold.
     */
    fun isRoomRecordPauseAvailable(): Boolean {
        val isRecording = roomRecorderState == RoomRecorderState.RECORDING
        val isPaused = roomRecorderState == RoomRecorderState.PAUSED

        return canUseRoomRecording() && roomRecordPauseAvailable && (isRecording || isPaused)
    }
}
