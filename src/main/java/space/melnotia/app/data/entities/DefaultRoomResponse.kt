/*
 * Pairs a room with a space; either one may be null.
 */
package space.melnotia.app.data.entities

import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.space.Space

data class DefaultRoomResponse(val room: Room?, val space: Space?)
