/*
 * Gson maps the strings start and stop to these entries, and value holds the same text.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class BreakoutRoomsSessionStatus(val value: String) {
    @SerializedName("start")
    START(value = "start"),

    @SerializedName("stop")
    STOP(value = "stop")
}
