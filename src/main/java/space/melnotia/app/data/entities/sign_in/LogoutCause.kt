package space.melnotia.app.data.entities.sign_in

enum class LogoutCause {
    AUTHORIZATION_ERROR,
    ROOM_LINK,
    NONE;

    companion object {
        // Case-insensitive lookup; unknown or null values map to NONE
        fun valueOf(stringValue: String?) = values()
            .firstOrNull {
                // Both sides are lowercased, so a null input never matches and falls through to
                // NONE.
                it.name.lowercase() == stringValue?.lowercase()
            }
            ?: NONE
    }
}
