/*
 * Lists which group of participants a waiting room applies to; each constant's Gson name equals
 * its string value.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class WaitingRoomAudience(val value: String) {
    @SerializedName("nobody")
    NOBODY("nobody"),

    @SerializedName("everybody")
    EVERYBODY("everybody"),

    @SerializedName("all")
    ALL("all")
}
