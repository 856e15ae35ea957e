/*
 * Gives each of the meeting-room presenter's failure and status messages its own named method. All
 * wording lives here, and every message goes through ObjectLogger under the logged object's class
 * name.
 */
package space.melnotia.app.debug.descriptions.mvp.presenters

import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.debug.descriptions.ObjectLogger

class MeetingRoomPresenterLogger(loggedObject: Any) : ObjectLogger(loggedObject) {
    fun logCreateLocalParticipantError(error: String) = logError("Failed to create participant: $error")

    fun logUpdateSdkAuthTokenError(error: String) = logError("Failed to get signaling token: $error")

    fun logJoinRoomError(error: String) = logError("JoinRoom failed with error: $error")

    fun logGetRoomActiveCallError(error: String) = logError("Failed to load current call: $error")

    fun logGetCurrentCallRelatedDataError(error: String) =
        logError("Failed to load current call data: announcements and demonstrations: $error")

    /**
     * Logged at info level, not error, with one fixed text that lists the possible causes without
     * saying which one applies.
     */
    fun logChatUnavailable() = logInfo(CHAT_LOAD_REASON)

    /**
     * Only a BroadcastDemonstration carries an embed alias; any other subtype, or missing data,
     * prints videoId: null.
     */
    fun logBroadcastDemonstrationLoadingError(roomId: String, demonstration: Demonstration) = logError(
        "Broadcast demonstration loading with error. " +
            "RoomId: $roomId, " +
            "demonstrationId: ${demonstration.id}, " +
            "videoId: ${(demonstration as? Demonstration.BroadcastDemonstration)?.data?.embedAlias}",
    )

    private companion object {
        private const val CHAT_LOAD_REASON = "Chat is unavailable due to one of the following reasons: " +
            "there are no chat users, " +
            "channel is not initialized, " +
            "unavailable by tariff plan."
    }
}
