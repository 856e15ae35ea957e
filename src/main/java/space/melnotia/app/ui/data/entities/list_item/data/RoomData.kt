/*
 * Wraps a Room with availability and link-copied flags, all required at construction.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import space.melnotia.app.data.entities.room.Room

data class RoomData(
    val room: Room,
    val isAvailable: Boolean,
    val isLinkCopied: Boolean
)
