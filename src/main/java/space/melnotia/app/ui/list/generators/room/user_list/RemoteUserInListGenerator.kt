/*
 * Builds the UserInList row for a remote peer, or returns null when the peer gets no row. Fields
 * are read through Peer extensions, and the result has the same shape as the local-user row, so
 * both kinds of participant can sit in one list.
 */
package space.melnotia.app.ui.list.generators.room.user_list

import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.extensions.canConsumeAudioFromMicrophone
import space.melnotia.app.data.extensions.canJoin
import space.melnotia.app.data.extensions.avatarUrl
import space.melnotia.app.data.extensions.handRaisedTimeInMillis
import space.melnotia.app.data.extensions.name
import space.melnotia.app.data.extensions.parentPeerId
import space.melnotia.app.data.extensions.participantId
import space.melnotia.app.data.extensions.role
import space.melnotia.app.data.extensions.hasCameraPermission
import space.melnotia.app.data.extensions.hasMicrophonePermission
import space.melnotia.app.data.extensions.hasVideoFromCamera
import space.melnotia.app.data.extensions.hasVideoFromScreenSharing
import space.melnotia.app.data.extensions.isActiveSpeaker
import space.melnotia.app.data.extensions.isHandRaised
import space.melnotia.app.data.extensions.isModerator
import space.melnotia.app.data.extensions.isSpeaker
import space.melnotia.app.data.utils.ParticipantIdCreator
import space.melnotia.app.ui.data.entities.room.user_list.UserInList

class RemoteUserInListGenerator {

    /**
     * peerVolume is used only to work out isActiveSpeaker, and it may be null; isMediaControlled
     * passes through unchanged.
     */
    fun createRemoteUser(
        peer: Peer,
        peerVolume: Long?,
        isMediaControlled: Boolean
    ): UserInList? {
        // A peer with a parent peer id never gets its own row. This check comes first, so such
        // peers are dropped whatever canJoin returns.
        if (peer.parentPeerId != null) return null
        // Peers for which canJoin() is false are skipped too. Callers get null for both skipped
        // cases and must drop those entries when building a list.
        if (!peer.canJoin()) return null
        // The id is made from the peer's participantId by a new ParticipantIdCreator.
        // isAdministrator uses the same moderator-or-speaker rule as the local row, and isMicOn
        // comes from canConsumeAudioFromMicrophone instead of a plain mic flag.
        return UserInList(
            id = ParticipantIdCreator().createRemoteParticipantId(peer.participantId),
            name = peer.name,
            role = peer.role,
            isAdministrator = peer.isModerator || peer.isSpeaker,
            isMediaControlled = isMediaControlled,
            hasCameraPermission = peer.hasCameraPermission(),
            hasVideoFromCamera = peer.hasVideoFromCamera(),
            hasVideoFromScreenSharing = peer.hasVideoFromScreenSharing(),
            hasMicrophonePermission = peer.hasMicrophonePermission(),
            isMicOn = peer.canConsumeAudioFromMicrophone(),
            isActiveSpeaker = peer.isActiveSpeaker(peerVolume),
            avatarUrl = peer.avatarUrl,
            isHandRaised = peer.isHandRaised,
            handRaisedTimeInMillis = peer.handRaisedTimeInMillis,
            connectionTimeInMillis = peer.connectionTimeInMillis
        )
    }
}
