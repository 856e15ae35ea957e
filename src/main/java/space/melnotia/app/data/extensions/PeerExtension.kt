/*
 * Reads a Peer's state from two sources: room fields from peerAppData, which may be absent, and
 * media capabilities from sdkPeer, queried per MediaLabel. The app-data getters fall back to an
 * empty string, null or false when no app data exists.
 */
package space.melnotia.app.data.extensions

import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.RoomRole
import space.melnotia.sdk.entities.MediaLabel

val Peer.participantId: String
    get() = sdkPeer.participantId

val Peer.parentPeerId: String?
    get() = peerAppData?.parentPeerId

val Peer.name: String
    get() = peerAppData?.name ?: ""

val Peer.role: RoomRole?
    get() = peerAppData?.roomRole

val Peer.avatarUrl: String?
    get() = peerAppData?.avatarUrl

val Peer.isHandRaised: Boolean
    get() = peerAppData?.isHandRaised == true

val Peer.handRaisedTimeInMillis: Long?
    get() = peerAppData?.handRaisedTimeInMillis

/**
 * Without app data the peer counts as out of screen (true), unlike the other flags here, which
 * default to false.
 */
val Peer.isPeerOutOfScreen: Boolean
    get() = peerAppData?.isOutOfScreen ?: true

/**
 * Only APPROVED or NOT_NEEDED allow joining; any other state, or missing app data, gives false.
 */
fun Peer.canJoin(): Boolean {
    val joinApproval = peerAppData?.joinApproval
    return joinApproval == JoinApproval.APPROVED || joinApproval == JoinApproval.NOT_NEEDED
}

val Peer.isModerator: Boolean
    get() {
        return peerAppData?.isModerator == true
    }

val Peer.isSpeaker: Boolean
    get() = peerAppData?.roomRole == RoomRole.SPEAKER

/**
 * Ignores the peer and decides from volume alone: null, 0 or a negative value means not speaking,
 * while 5 gives true.
 */
fun Peer.isActiveSpeaker(volume: Long?): Boolean = volume != null && volume > 0

fun Peer.hasMicrophonePermission(): Boolean = sdkPeer.hasPermission(
    MediaLabel.MICROPHONE
)

fun Peer.canConsumeAudioFromMicrophone(): Boolean = sdkPeer.canConsumeAudio(MediaLabel.MICROPHONE)

fun Peer.hasCameraPermission(): Boolean = sdkPeer.hasPermission(MediaLabel.CAMERA)

/**
 * Camera video counts only if the stream is consumed or its producer data is already held, and the
 * remote producer is resumed.
 */
fun Peer.hasVideoFromCamera(): Boolean = (sdkPeer.hasConsumer(MediaLabel.CAMERA) || sdkPeer.hasProducerDataInStock(
    MediaLabel.CAMERA
))
        && sdkPeer.isRemoteProducerResumed(MediaLabel.CAMERA)

fun Peer.canConsumeVideoFromCamera(): Boolean = sdkPeer.canConsumeVideo(MediaLabel.CAMERA)

fun Peer.hasVideoFromScreenSharing(): Boolean = (sdkPeer.hasConsumer(MediaLabel.SCREEN_VIDEO) || sdkPeer.hasProducerDataInStock(
    MediaLabel.SCREEN_VIDEO
))
        && sdkPeer.isRemoteProducerResumed(MediaLabel.SCREEN_VIDEO)

fun Peer.canConsumeVideoFromScreenSharing(): Boolean = sdkPeer.canConsumeVideo(MediaLabel.SCREEN_VIDEO)

fun Peer.canConsumeAudioFromScreenSharing(): Boolean = sdkPeer.canConsumeAudio(MediaLabel.SCREEN_AUDIO)
