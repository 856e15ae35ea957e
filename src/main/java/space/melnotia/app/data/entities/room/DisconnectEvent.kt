/*
 * Carries the non-null id of the participant in a disconnect event.
 */
package space.melnotia.app.data.entities.room

data class DisconnectEvent(
    val participantId: String
)
