/*
 * The event raised when a room closes with an error; it carries the cause.
 */
package space.melnotia.app.events.base

import space.melnotia.app.data.entities.room.CloseRoomCause

data class RoomIsClosedWithErrorEvent(val cause: CloseRoomCause) : Event()
