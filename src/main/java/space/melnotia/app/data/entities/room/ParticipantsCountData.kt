/*
 * Holds a room's participant count, which may be null, so readers must handle it.
 */
package space.melnotia.app.data.entities.room

data class ParticipantsCountData(
    val participantsCountInRoom: Int?
)
