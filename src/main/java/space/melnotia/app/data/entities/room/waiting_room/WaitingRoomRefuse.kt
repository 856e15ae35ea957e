/*
 * Holds the wait and room identifiers for a refusal and, unlike WaitingRoomApprove, has no ticket.
 */
package space.melnotia.app.data.entities.room.waiting_room

data class WaitingRoomRefuse(
        val waitId: String?,
        val roomId: String?
)
