/*
 * Parcelable bundle of call, user, participant, tariff plan, account and room data for feedback.
 */
package space.melnotia.app.data.entities.feedback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.tariff_plans.TariffPlan

@Parcelize
data class FeedbackMeetingRoomInfo constructor(
    val callId: String?,
    val localUserId: String?,
    val localParticipantId: String?,
    val currentTariffPlan: TariffPlan?,
    val spaceAccountId: String?,
    val room: Room
) : Parcelable
