/*
 * Assembles the LocalParticipant shown for the current user from one MeetingRoomData snapshot. A
 * MeetingRoomDataWrapper supplies the name, camera and mic state, active-speaker flag, video
 * source, raised hand, avatar URL and connection time. The room supplies moderator rights, and
 * ParticipantAvatarUtils picks the avatar size from whether a demonstration is running. Each call
 * builds a fresh value, and nothing is kept between calls.
 */
package space.melnotia.app.ui.list.generators.room

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.data.utils.ParticipantIdCreator
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.ui.data.entities.room.LocalParticipant
import space.melnotia.app.ui.data.utils.ParticipantAvatarUtils

class LocalParticipantGenerator {

    fun createLocalParticipant(
        meetingRoomData: MeetingRoomData,
        hasDemonstration: Boolean,
    ): LocalParticipant {
        val wrapper = MeetingRoomDataWrapper(meetingRoomData)
        // The local id comes from createLocalParticipantId, which takes no arguments, so it does
        // not depend on the room data.
        val participantId = ParticipantIdCreator().createLocalParticipantId()
        val usernameInRoom = wrapper.usernameInRoom
        val hasModeratorRights = meetingRoomData.room.hasModeratorRights()
        val isCameraOn = wrapper.isCameraOn()
        val isMicOn = wrapper.isMicOn()
        val isActiveSpeaker = wrapper.isLocalUserActiveSpeaker
        val cameraVideoSource = wrapper.localParticipantCameraVideoSource
        val isHandRaised = wrapper.getLocalUserRaisedHandRemoteStatus()
        val avatarUrl = wrapper.getUserAvatarUrl()
        val avatarSize = ParticipantAvatarUtils().resolveAvatarSize(hasDemonstration)
        val connectionTimeInMillis = wrapper.localParticipantConnectionTimeInMillis
        return LocalParticipant(
            id = participantId,
            name = usernameInRoom,
            isModerator = hasModeratorRights,
            isCameraOn = isCameraOn,
            isMicOn = isMicOn,
            isActiveSpeaker = isActiveSpeaker,
            avatarUrl = avatarUrl,
            avatarSize = avatarSize,
            isHandRaised = isHandRaised,
            connectionTimeInMillis = connectionTimeInMillis,
            videoSource = cameraVideoSource,
        )
    }

}
