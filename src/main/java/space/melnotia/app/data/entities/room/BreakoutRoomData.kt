/*
 * Pairs a possibly null room with a possibly null list of participant ids.
 */
package space.melnotia.app.data.entities.room

data class BreakoutRoomData(
    val participantIds: List<String>?,
    val room: Room?
)
