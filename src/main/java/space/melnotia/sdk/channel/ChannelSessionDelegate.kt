package space.melnotia.sdk.channel

import org.json.JSONObject

import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.MediaSourceId

interface ChannelSessionDelegate {
  /**
   * Occurs when human-readable session status changes.
   */
  fun onStatusChanged(
    status: ChannelSessionStatus
  )
  
  /**
   * Occurs when new peer joins to current stage. You may use peer instance
   * to display media later, when received startXXX call.
   */
  fun peerJoined(peer: Peer)
  
  /**
   * Called when a remote peer's video with this label may be started for consumption.
   */
  fun peerCanStartVideo(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * When delegate received this callback, remote peer expects you
   * to start consuming his video
   */
  fun peerCanResumeVideo(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Occurs when peer disconnects himself (and his stage clients) during session period.
   * You need reset your UI/UX accordingly.
   */
  fun peerDisconnected(peerId: PeerId)
  
  /**
   * Occurs when peer starts audio. You need to display this and consume actual audio
   */
  fun peerStartedAudio(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Occurs when peer resumes audio. You need just to display this somehow (adding small icon, etc)
   */
  fun peerResumedAudio(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Occurs when peer pauses audio. You need to change view/icons to display this and stop consuming
   * remote audio. It saves your network and CPU. Though you still may continue
   * consume audio, despite little performance hit
   */
  fun peerPausedAudio(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Occurs when peer stops audio. Please, remove any tracks you will consume later.
   */
  fun peerStoppedAudio(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Same as for audio.
   */
  fun peerStartedVideo(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Same as for audio.
   */
  fun peerResumedVideo(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Same as for audio.
   */
  fun peerPausedVideo(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Same as for audio.
   */
  fun peerStoppedVideo(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * When delegate received this callback, consuming of the remote peer's
   * video may be paused
   */
  fun peerCanPauseVideo(peer: Peer, mediaLabel: MediaLabel)
  
  /**
   * Occurs when volumes of peers are updated
   */
  fun peerVolumesUpdated(volumes: List<PeerVolume>)
  
  /**
   * Any peer may update his app data
   */
  fun peerAppDataUpdated(peerId: PeerId, appData: JSONObject)
  
  /**
   * When one of participants somehow changes his permission scopes
   * @param peerId peer with updated permissions
   * @param permissions new permissions for this peers to handle
   */
  fun peerPermissionsUpdated(
    peerId: PeerId,
    permissions: List<PermissionMediaLabel>
  )
  
  
  /**
   * Delegate receives this if your local audio media was somehow stopped or
   * forcefully removed from server (due to some errors or for other reasons).
   * Publishing media is temporary not available, so reset local view layer to
   * display this to the user
   */
  fun stoppedLocalAudio(mediaLabel: MediaLabel, mediaSourceId: MediaSourceId)
  
  /**
   * Same as for audio
   */
  fun stoppedLocalVideo(mediaLabel: MediaLabel, mediaSourceId: MediaSourceId)
  
  /**
   * As stopped local media can hadn't been detected by MediaSource, we
   * cannot understand for sure, as that's stopped.
   * In this case, force clean UI state
   */
  fun forceStoppedLocalMedia(mediaLabel: MediaLabel)
  
  /**
   * Any exception or signaling error (socket error or closure)
   * Correctly handle this to display situation to user
   */
  fun onChannelErrorOccurred(error: ChannelError)
  
  /**
   * Occur when the session disconnects from or connects to the channel
   */
  fun disconnectedFromChannel()
  /**
   * Paired with disconnectedFromChannel, reported when the session connects to the channel.
   */
  fun connectedToChannel()
  
  /**
   * Occurs when the session has reconnected to the channel
   */
  fun reconnectedToChannel()
  
  /**
   * Occurs when silence has been set
   */
  fun silenceHasBeenSet()
  
  /**
   * Reported when a requested activity confirmation has been accepted.
   */
  fun activityConfirmationAcquired()
  
  /**
   * Reported when the time allowed for an activity confirmation has run out.
   */
  fun activityConfirmationExpired()
  
  /**
   * Asks the delegate to prompt the user; confirmActivity on the session answers it.
   */
  fun activityConfirmationRequired(confirmationData: ActivityConfirmationData)
  
  /**
   * Delivers application-defined events received on the channel.
   */
  fun onCustomEventReceived(event: CustomEvent)
}
