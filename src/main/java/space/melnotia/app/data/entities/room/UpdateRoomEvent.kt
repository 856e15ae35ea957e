/*
 * Room update event naming a participant and room; either id may be null.
 */
package space.melnotia.app.data.entities.room

data class UpdateRoomEvent (
    val participantId: String?,
    val roomId: String?
)
