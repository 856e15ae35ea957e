/*
 * Turns a remote Peer into the RemoteParticipant tiles used on grid pages and in fullscreen. On a
 * page, one peer yields zero, one or two tiles: a screen-sharing tile and a camera tile, with
 * screen sharing first. For fullscreen, the kind of the given ParticipantId decides whether the
 * single tile carries camera plus screen sharing or camera only. The three private builders read
 * the same Peer extensions. They differ in which id they create, which flags they force to false,
 * and whether the volume feeds the active-speaker flag.
 */
package space.melnotia.app.ui.list.generators.room

import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.extensions.canConsumeAudioFromMicrophone
import space.melnotia.app.data.extensions.canConsumeAudioFromScreenSharing
import space.melnotia.app.data.extensions.canConsumeVideoFromCamera
import space.melnotia.app.data.extensions.canConsumeVideoFromScreenSharing
import space.melnotia.app.data.extensions.canJoin
import space.melnotia.app.data.extensions.avatarUrl
import space.melnotia.app.data.extensions.name
import space.melnotia.app.data.extensions.parentPeerId
import space.melnotia.app.data.extensions.participantId
import space.melnotia.app.data.extensions.hasVideoFromCamera
import space.melnotia.app.data.extensions.hasVideoFromScreenSharing
import space.melnotia.app.data.extensions.isActiveSpeaker
import space.melnotia.app.data.extensions.isHandRaised
import space.melnotia.app.data.extensions.isModerator
import space.melnotia.app.data.extensions.isPeerOutOfScreen
import space.melnotia.app.data.utils.ParticipantIdCreator
import space.melnotia.app.ui.data.entities.room.ParticipantAvatarSize
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.data.utils.ParticipantAvatarUtils

@Suppress("MemberVisibilityCanBePrivate")
class RemoteParticipantGenerator {

    fun createRemoteParticipantsForPage(
        peer: Peer,
        peerVolume: Long?,
        hasDemonstration: Boolean,
    ): List<RemoteParticipant> {
        // A peer that fails canJoin yields an empty list and so adds no tiles.
        if (peer.canJoin().not()) return listOf()
        val participants = mutableListOf<RemoteParticipant>()
        // The avatar size is computed once and shared by both tiles of this peer.
        val avatarSize = ParticipantAvatarUtils().resolveAvatarSize(hasDemonstration)
        // The screen-sharing tile is added first, so it comes before the camera tile in the
        // returned list.
        if (peer.hasVideoFromScreenSharing()) {
            participants.add(
                createParticipantWithVideoFromScreenSharing(
                    peer = peer,
                    avatarSize = avatarSize,
                )
            )
        }
        // A peer that is out of screen gets no camera tile. Otherwise the camera tile is added for
        // a peer with no parent, or for a peer with a parent only while it has camera video. For
        // example, isPeerOutOfScreen false, parentPeerId set and hasVideoFromCamera false give no
        // camera tile, leaving at most the screen-sharing tile.
        if (peer.isPeerOutOfScreen.not() && (peer.parentPeerId == null || peer.hasVideoFromCamera())) {
            participants.add(
                createParticipantWithVideoFromCamera(
                    peer = peer,
                    volume = peerVolume,
                    avatarSize = avatarSize,
                )
            )
        }
        return participants
    }

    fun createRemoteParticipantForFullscreen(
        peer: Peer,
        peerVolume: Long?,
        participantId: ParticipantId,
    ): RemoteParticipant {
        // Fullscreen ignores the demonstration state and sizes the avatar as if no demonstration
        // were running.
        val avatarSize = ParticipantAvatarUtils().resolveAvatarSize(hasDemonstration = false)
        // A screen-sharing id produces the combined tile, which keeps a screen-sharing id but also
        // reports camera state and the active speaker; any other id produces the plain camera
        // tile. The canJoin and out-of-screen checks from the page path are not applied here.
        return if (participantId is ParticipantId.RemoteScreenSharingParticipantId) {
            createParticipantWithVideoFromCameraAndScreenSharing(
                peer = peer,
                volume = peerVolume,
                avatarSize = avatarSize,
            )
        } else {
            createParticipantWithVideoFromCamera(
                peer = peer,
                volume = peerVolume,
                avatarSize = avatarSize,
            )
        }
    }

    /**
     * The camera tile takes its id from createRemoteParticipantId and forces isScreenSharingOn to
     * false. isCameraOn and isMicOn come from whether camera video and microphone audio can be
     * consumed, and isActiveSpeaker is judged from the volume passed in, which may be null.
     */
    private fun createParticipantWithVideoFromCamera(
        peer: Peer,
        volume: Long?,
        avatarSize: ParticipantAvatarSize,
    ): RemoteParticipant {
        val participantId = ParticipantIdCreator()
            .createRemoteParticipantId(
                peer.participantId
            )
        val name = peer.name
        val isModerator = peer.isModerator
        // The has and canConsume flags are kept apart: the has values fill the hasVideo fields,
        // while the on/off state shown uses canConsume.
        val hasVideoFromCamera = peer.hasVideoFromCamera()
        val canConsumeVideoFromCamera = peer.canConsumeVideoFromCamera()
        val hasVideoFromScreenSharing = peer.hasVideoFromScreenSharing()
        val canConsumeAudioFromMicrophone = peer.canConsumeAudioFromMicrophone()
        val isActiveSpeaker = peer.isActiveSpeaker(volume)
        val avatarUrl = peer.avatarUrl
        val isHandRaised = peer.isHandRaised
        val connectionTimeInMillis = peer.connectionTimeInMillis
        return RemoteParticipant(
            id = participantId,
            name = name,
            isModerator = isModerator,
            isCameraOn = canConsumeVideoFromCamera,
            isScreenSharingOn = false,
            isMicOn = canConsumeAudioFromMicrophone,
            isActiveSpeaker = isActiveSpeaker,
            avatarUrl = avatarUrl,
            avatarSize = avatarSize,
            isHandRaised = isHandRaised,
            connectionTimeInMillis = connectionTimeInMillis,
            hasVideoFromCamera = hasVideoFromCamera,
            hasVideoFromScreenSharing = hasVideoFromScreenSharing,
            peer = peer,
        )
    }

    /**
     * The screen-sharing tile builds its id with createRemoteScreenSharingParticipantId rather
     * than the camera id call. It forces camera and active speaker to false, and takes mic state
     * from screen-sharing audio instead of the microphone.
     */
    private fun createParticipantWithVideoFromScreenSharing(
        peer: Peer,
        avatarSize: ParticipantAvatarSize,
    ): RemoteParticipant {
        val participantId = ParticipantIdCreator()
            .createRemoteScreenSharingParticipantId(peer.participantId)
        val name = peer.name
        val isModerator = peer.isModerator
        val hasVideoFromCamera = peer.hasVideoFromCamera()
        val hasVideoFromScreenSharing = peer.hasVideoFromScreenSharing()
        val canConsumeVideoFromScreenSharing = peer.canConsumeVideoFromScreenSharing()
        val canConsumeAudioFromScreenSharing = peer.canConsumeAudioFromScreenSharing()
        val avatarUrl = peer.avatarUrl
        val isHandRaised = peer.isHandRaised
        val connectionTimeInMillis = peer.connectionTimeInMillis
        return RemoteParticipant(
            id = participantId,
            name = name,
            isModerator = isModerator,
            isCameraOn = false,
            isScreenSharingOn = canConsumeVideoFromScreenSharing,
            isMicOn = canConsumeAudioFromScreenSharing,
            isActiveSpeaker = false,
            avatarUrl = avatarUrl,
            avatarSize = avatarSize,
            isHandRaised = isHandRaised,
            connectionTimeInMillis = connectionTimeInMillis,
            hasVideoFromCamera = hasVideoFromCamera,
            hasVideoFromScreenSharing = hasVideoFromScreenSharing,
            peer = peer,
        )
    }

    /**
     * Uses the same screen-sharing id call as the page screen-sharing tile, but also fills
     * isCameraOn and isActiveSpeaker from the peer and the volume. Mic state still comes from
     * screen-sharing audio.
     */
    private fun createParticipantWithVideoFromCameraAndScreenSharing(
        peer: Peer,
        volume: Long?,
        avatarSize: ParticipantAvatarSize,
    ): RemoteParticipant {
        val participantId = ParticipantIdCreator()
            .createRemoteScreenSharingParticipantId(peer.participantId)
        val name = peer.name
        val isModerator = peer.isModerator
        val hasVideoFromCamera = peer.hasVideoFromCamera()
        val canConsumeVideoFromCamera = peer.canConsumeVideoFromCamera()
        val hasVideoFromScreenSharing = peer.hasVideoFromScreenSharing()
        val canConsumeVideoFromScreenSharing = peer.canConsumeVideoFromScreenSharing()
        val canConsumeAudioFromScreenSharing = peer.canConsumeAudioFromScreenSharing()
        val isActiveSpeaker = peer.isActiveSpeaker(volume)
        val avatarUrl = peer.avatarUrl
        val isHandRaised = peer.isHandRaised
        val connectionTimeInMillis = peer.connectionTimeInMillis
        return RemoteParticipant(
            id = participantId,
            name = name,
            isModerator = isModerator,
            isCameraOn = canConsumeVideoFromCamera,
            isScreenSharingOn = canConsumeVideoFromScreenSharing,
            isMicOn = canConsumeAudioFromScreenSharing,
            isActiveSpeaker = isActiveSpeaker,
            avatarUrl = avatarUrl,
            avatarSize = avatarSize,
            isHandRaised = isHandRaised,
            connectionTimeInMillis = connectionTimeInMillis,
            hasVideoFromCamera = hasVideoFromCamera,
            hasVideoFromScreenSharing = hasVideoFromScreenSharing,
            peer = peer,
        )
    }

}
