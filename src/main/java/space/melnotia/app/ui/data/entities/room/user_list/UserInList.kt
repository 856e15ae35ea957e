/*
 * Immutable per-participant snapshot for one user-list row, holding identity, role, media
 * permission and activity flags, avatar, and hand-raise and connection timestamps.
 */
package space.melnotia.app.ui.data.entities.room.user_list

import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.RoomRole

/**
 * As a data class, two rows with identical field values are equal, and copy changes single fields.
 */
data class UserInList(
    val id: ParticipantId,
    val name: String,
    val role: RoomRole?,
    val isAdministrator: Boolean,
    val isMediaControlled: Boolean,
    val hasCameraPermission: Boolean,
    val hasVideoFromCamera: Boolean,
    val hasVideoFromScreenSharing: Boolean,
    val hasMicrophonePermission: Boolean,
    val isMicOn: Boolean,
    val isActiveSpeaker: Boolean,
    val avatarUrl: String?,
    val isHandRaised: Boolean,
    val handRaisedTimeInMillis: Long?,
    val connectionTimeInMillis: Long?
)
