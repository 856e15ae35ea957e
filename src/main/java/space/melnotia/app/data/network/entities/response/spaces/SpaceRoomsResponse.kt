/*
 * Wraps a nullable list of rooms that Gson reads from the JSON "items" field.
 */
package space.melnotia.app.data.network.entities.response.spaces

import space.melnotia.app.data.entities.room.Room

data class SpaceRoomsResponse(
    val items: List<Room>?
)
