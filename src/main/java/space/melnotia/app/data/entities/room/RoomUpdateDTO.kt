/*
 * Wraps a single Room object for an update payload.
 */
package space.melnotia.app.data.entities.room

data class RoomUpdateDTO (
    val room: Room
)
