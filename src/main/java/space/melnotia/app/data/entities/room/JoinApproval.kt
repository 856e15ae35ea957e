package space.melnotia.app.data.entities.room

import com.google.gson.annotations.SerializedName

enum class JoinApproval(val value: String) {
    /**
     * Gson uses the annotation; the value field serves the companion lookup, so keep both
     * identical.
     */
    @SerializedName("notNeeded")
    NOT_NEEDED("notNeeded"),

    @SerializedName("waiting")
    WAITING("waiting"),

    @SerializedName("approved")
    APPROVED("approved"),

    @SerializedName("denied")
    DENIED("denied");

    companion object {
        // Looks up an entry by its serialized value; null when absent or unknown
        fun valueOf(stringValue: String?): JoinApproval? {
            // Null input or an unmatched string returns null instead of throwing like the built-in
            // valueOf.
            return if (stringValue != null) {
                values().find { it.value == stringValue }
            } else {
                null
            }
        }
    }
}
