/*
 * Pairs a room name with a room type, both plain strings.
 */
package space.melnotia.app.ui.data.entities.list_item.data.create_room_settings

data class RoomWithTypeData(
    val roomName: String,
    val roomType: String
)
