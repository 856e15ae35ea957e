/*
 * Lists the audience groups of a room. Gson reads and writes each constant as its lowercase
 * string, which value also holds.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class RoomAuditoryType(val value: String) {
    @SerializedName("all")
    ALL("all"),

    @SerializedName("guests")
    GUESTS("guests"),

    @SerializedName("users")
    USERS("users"),

    @SerializedName("moderators")
    MODERATORS("moderators"),

    @SerializedName("speakers")
    SPEAKERS("speakers")
}
