/*
 * Enumerates three causes for closing a room.
 */
package space.melnotia.app.data.entities.room

enum class CloseRoomCause {
    CONNECTION_FAILURE,
    MAX_PARTICIPANTS_IN_ROOM_RESTRICTION,
    INACTIVE_CALL
}
