/*
 * Bundles a room's space, name, type and optional id with permission flags; waiting room and
 * auto-recording default to off, and every other permission defaults to on.
 */
package space.melnotia.app.data.entities.room

data class RoomInfo(
    val spaceId: String,
    val roomName: String,
    val roomType: RoomType,

    val roomId: String? = null,

    // Permissions
    val isWaitingRoomEnabled: Boolean = false,
    val isAutoRoomRecordingEnabled: Boolean = false,
    val isSelfRenamingAllowed: Boolean = true,
    val isHandRaisingAllowed: Boolean = true,
    val isMicrophonePublishingAllowed: Boolean = true,
    val isCameraPublishingAllowed: Boolean = true,
    val isChatAllowed: Boolean = true,
    val isScreenMediaPublishingAllowed: Boolean = true
)
