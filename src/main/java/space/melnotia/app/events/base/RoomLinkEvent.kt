/*
 * The event for an opened room link, holding the room alias, the link data and the action to take.
 */
package space.melnotia.app.events.base

import space.melnotia.app.data.entities.room.link.RoomLinkData

data class RoomLinkEvent(
    val roomAlias: String,
    val data: RoomLinkData,
    val action: RoomLinkEventAction
) : Event()
