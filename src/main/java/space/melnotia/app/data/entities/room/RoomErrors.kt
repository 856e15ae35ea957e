/*
 * Holds an optional validation message for a room's name field.
 */
package space.melnotia.app.data.entities.room

data class RoomErrors(
    val nameError: String?,
)
