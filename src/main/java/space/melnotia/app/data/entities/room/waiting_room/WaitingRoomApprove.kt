/*
 * Holds the wait, room and ticket identifiers for an approval, and any of them may be null.
 */
package space.melnotia.app.data.entities.room.waiting_room

data class WaitingRoomApprove(
        val waitId: String?,
        val roomId: String?,
        val ticket: String?
)
