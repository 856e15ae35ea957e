/*
 * Gson maps the JSON keys action and groups onto status and breakoutRooms; either stays null when
 * its key is absent.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

data class BreakoutRoomsSession(
    @SerializedName("action") val status: BreakoutRoomsSessionStatus?,
    @SerializedName("groups") val breakoutRooms: List<BreakoutRoomData>?
)
