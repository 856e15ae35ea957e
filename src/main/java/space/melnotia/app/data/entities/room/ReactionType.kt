/*
 * Lists the reaction kinds, each carrying the same string that Gson uses as its wire name.
 */
package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class ReactionType(val value: String) {
    @SerializedName("heart")
    HEART("heart"),
    @SerializedName("thumb-up")
    THUMB_UP("thumb-up"),
    @SerializedName("thumb-down")
    THUMB_DOWN("thumb-down"),
    @SerializedName("fire")
    FIRE("fire");

    companion object {
        /**
         * Matches the stored value, not the constant name, so "thumb-up" gives THUMB_UP. A null or
         * unknown string gives null.
         */
        fun valueOf(stringValue: String?): ReactionType? {
            if (stringValue == null) {
                return null
            }
            return enumValues<ReactionType>().find { it.value == stringValue }
        }
    }
}
