/*
 * Maps room roles to their wire strings; each Gson name equals its value, so serialized JSON and
 * lookups by value agree.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class RoomRole(val value: String) {
    @SerializedName("role_room_owner")
    OWNER(value = "role_room_owner"),

    @SerializedName("role_room_moderator")
    MODERATOR(value = "role_room_moderator"),

    @SerializedName("role_room_user")
    USER(value = "role_room_user"),

    @SerializedName("role_room_guest")
    GUEST(value = "role_room_guest"),

    @SerializedName("role_room_speaker")
    SPEAKER(value = "role_room_speaker");

    companion object {
        /**
         * Matches on the wire value rather than the constant name, so "role_room_user" gives USER;
         * null, empty or unknown strings return null instead of throwing.
         */
        fun valueOf(stringValue: String?): RoomRole? {
            if (stringValue.isNullOrEmpty()) {
                return null
            }
            return entries.firstOrNull { it.value == stringValue }
        }
    }
}
