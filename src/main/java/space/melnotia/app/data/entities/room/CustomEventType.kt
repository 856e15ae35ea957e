/*
 * Maps the string names of custom room events to entries, matching by exact text in valueOf.
 */
package space.melnotia.app.data.entities.room

enum class CustomEventType(private val value: String) {
    UPDATE_PARTICIPANT("updateParticipant"),
    NEW_REACTION("newReaction"),
    ANNOUNCEMENTS_UPDATED("announcementsUpdated"),
    DEMONSTRATIONS_UPDATED("demonstrationsUpdated"),
    BREAKOUT_ROOMS_SESSION("breakoutRoomsSessionEvent"),
    SWITCH_OFF_PARTICIPANTS_MEDIA("switchOffParticipantsMedia"),
    ROOM_RECORD("roomRecord"),
    RESTRICTIONS_UPDATED("restrictionsUpdated"),
    UPDATE_ROOM_PARTICIPANTS_COUNT("updateRoomParticipantsCount");

    companion object {
        // Looks up an entry by its event value; null when absent or unknown
        fun valueOf(stringValue: String?): CustomEventType? {
            return if (stringValue != null) {
                // Compares with the camelCase value, not the entry name, so UPDATE_PARTICIPANT is
                // not found while updateParticipant is; the match is also case-sensitive.
                values().find { it.value == stringValue }
            } else {
                null
            }
        }
    }
}
