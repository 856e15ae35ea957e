/*
 * Sealed display state shared by participant types; implementations must sit in this module and
 * package, so a when over its subtypes can be exhaustive.
 */
package space.melnotia.app.ui.data.entities.room

import space.melnotia.app.data.entities.room.ParticipantId

sealed interface Participant {
    val id: ParticipantId
    val name: String
    val isModerator: Boolean
    val isCameraOn: Boolean
    val isScreenSharingOn: Boolean
    val isMicOn: Boolean
    val isActiveSpeaker: Boolean
    val avatarUrl: String?
    val avatarSize: ParticipantAvatarSize
    val isHandRaised: Boolean
    val connectionTimeInMillis: Long?
    val isMainVideoMirrored: Boolean
}
