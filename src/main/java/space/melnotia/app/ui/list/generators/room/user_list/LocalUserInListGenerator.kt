/*
 * Builds the UserInList row for the local participant from the meeting room data. Most fields are
 * read through a MeetingRoomDataWrapper, while role and rights come straight from the room. A new
 * ParticipantIdCreator is made on each call to produce the id. isMediaControlled passes through
 * unchanged.
 */
package space.melnotia.app.ui.list.generators.room.user_list

import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.data.extensions.isSpeaker
import space.melnotia.app.data.utils.ParticipantIdCreator
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.ui.data.entities.room.user_list.UserInList

class LocalUserInListGenerator {
    fun createLocalUser(
        meetingRoomData: MeetingRoomData,
        isMediaControlled: Boolean,
    ): UserInList {
        val meetingRoomDataWrapper = MeetingRoomDataWrapper(meetingRoomData)
        // isAdministrator is true when the room has moderator rights or the speaker role, so a
        // speaker counts as administrator here. Permissions are read from wrapper properties,
        // while camera, screen-sharing and mic state come from wrapper method calls made at build
        // time.
        return UserInList(
            id = ParticipantIdCreator().createLocalParticipantId(),
            name = meetingRoomDataWrapper.usernameInRoom,
            role = meetingRoomData.room.role,
            isAdministrator = meetingRoomData.room.hasModeratorRights() || meetingRoomData.room.isSpeaker(),
            isMediaControlled = isMediaControlled,
            hasCameraPermission = meetingRoomDataWrapper.isVideoStreamingAllowedForLocalParticipant,
            hasVideoFromCamera = meetingRoomDataWrapper.isCameraOn(),
            hasVideoFromScreenSharing = meetingRoomDataWrapper.isScreenSharingOn(),
            hasMicrophonePermission = meetingRoomDataWrapper.isAudioStreamingAllowedForLocalParticipant,
            isMicOn = meetingRoomDataWrapper.isMicOn(),
            isActiveSpeaker = meetingRoomDataWrapper.isLocalUserActiveSpeaker,
            avatarUrl = meetingRoomDataWrapper.getUserAvatarUrl(),
            isHandRaised = meetingRoomDataWrapper.getLocalUserRaisedHandRemoteStatus(),
            handRaisedTimeInMillis = meetingRoomDataWrapper.localUserHandRaisedTimeInMillis,
            connectionTimeInMillis = meetingRoomDataWrapper.localParticipantConnectionTimeInMillis
        )
    }
}
