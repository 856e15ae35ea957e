/*
 * Turns a list of rooms into list items for the room list, plus single items for the empty state
 * and the no-results row. Rooms are sorted first, then each one is paired with its availability
 * and copied-link flags and wrapped as a room item keyed by its id.
 */
package space.melnotia.app.ui.list.generators.space

import space.melnotia.app.R
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.EmptyStateData
import space.melnotia.app.ui.data.entities.list_item.data.RoomData

class SpaceListItemsGenerator {

    fun generateRoomListItems(
        rooms: List<Room>,
        isRoomAvailableById: Map<String, Boolean>?,
        roomsWithCopiedLink: List<Room>
    ): List<ListItem> {
        // Sorts by member count, largest first, with a null count treated as 0, then by name A to
        // Z with a null name treated as empty; for example (5, "b"), (null, "c"), (5, "a") become
        // "a", "b", "c".
        val comparator = compareByDescending<Room> { it.memberCount ?: 0 }.thenBy { it.name.orEmpty() }
        return rooms
                .asSequence()
                .sortedWith(comparator)
                .map { room ->
                    val isAvailable = isRoomAvailableById?.get(room.id) ?: true
                    // Matches rooms by id, not by object identity, scanning the whole copied-link
                    // list once for each room.
                    val isLinkCopied = roomsWithCopiedLink.any { it.id == room.id }
                    generateRoomListItem(room, isAvailable, isLinkCopied)
                }
                .toList()
    }

    fun generateEmptyStateListItem(): ListItem {
        return ListItem(
                type = ListItemTypes.EMPTY,
                data = EmptyStateData(R.string.description_rooms_no_access)
        )
    }

    fun generateNoResultsItem(): ListItem {
        return ListItem(type = ListItemTypes.TEXT, data = Any())
    }

    private fun generateRoomListItem(
        room: Room,
        isAvailable: Boolean,
        isLinkCopied: Boolean
    ): ListItem {
        return ListItem(ListItemTypes.ROOM, room.id, RoomData(room, isAvailable, isLinkCopied))
    }
}
