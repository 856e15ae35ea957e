/*
 * Answers two separate chat questions from meeting data: whether the room permits chat and whether
 * the current tariff plan includes it.
 */
package space.melnotia.app.data.entities.room.access

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.tariff_plans.TariffPlan

class ChatAccess(
    val room: Room? = null,
    val currentTariffPlan: TariffPlan? = null
) {
    constructor(meetingRoomData: MeetingRoomData) : this(
        meetingRoomData.room,
        meetingRoomData.currentTariffPlan
    )

    fun isChatAllowed(): Boolean {
        // A missing room or null flag allows chat.
        return room?.isChatAllowed ?: true
    }

    fun isChatAvailable(): Boolean {
        // Unlike the room check, missing plan data counts as unavailable.
        return currentTariffPlan?.features?.isChatAvailable ?: false
    }
}
