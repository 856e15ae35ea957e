/*
 * Holds one remote participant's state for the room UI under the Participant contract. It adds
 * whether camera or screen-share video is actually present, kept apart from the on/off flags, plus
 * its Peer.
 */
package space.melnotia.app.ui.data.entities.room

import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.Peer

/**
 * Data-class equality compares every field, including peer, so any changed value yields a distinct
 * instance.
 */
data class RemoteParticipant(
    override val id: ParticipantId,
    override val name: String,
    override val isModerator: Boolean,
    override val isCameraOn: Boolean,
    override val isScreenSharingOn: Boolean,
    override val isMicOn: Boolean,
    override val isActiveSpeaker: Boolean,
    override val avatarUrl: String?,
    override val avatarSize: ParticipantAvatarSize,
    override val isHandRaised: Boolean,
    override val connectionTimeInMillis: Long?,
    val hasVideoFromCamera: Boolean,
    val hasVideoFromScreenSharing: Boolean,
    val peer: Peer
) : Participant {
    // Remote video is never shown mirrored
    override val isMainVideoMirrored: Boolean = false
}
