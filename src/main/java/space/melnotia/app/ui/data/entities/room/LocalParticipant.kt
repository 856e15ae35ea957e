/*
 * Participant implementation that carries an optional VideoSource, from which it derives
 * mirroring, and always reports screen sharing as off.
 */
package space.melnotia.app.ui.data.entities.room

import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.sdk.media.video.VideoSource

data class LocalParticipant(
    override val id: ParticipantId,
    override val name: String,
    override val isModerator: Boolean,
    override val isCameraOn: Boolean,
    override val isMicOn: Boolean,
    override val isActiveSpeaker: Boolean,
    override val avatarUrl: String?,
    override val avatarSize: ParticipantAvatarSize,
    override val isHandRaised: Boolean,
    override val connectionTimeInMillis: Long?,
    val videoSource: VideoSource?,
) : Participant {

    /**
     * Computed once at construction: false when videoSource is null, otherwise that source's
     * isMirrored; copy() runs the constructor again, so it stays consistent.
     */
    override val isMainVideoMirrored: Boolean = videoSource != null && videoSource.isMirrored

    /**
     * Always false, so mainVideoLabel never returns SCREEN_VIDEO for this type.
     */
    override val isScreenSharingOn: Boolean
        get() = false
}
