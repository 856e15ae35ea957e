package space.melnotia.sdk.channel

import org.json.JSONObject

import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.permission.PeerGroup
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.MediaSource

/**
 * Contract for a single channel session; events are reported through the delegate set with
 * setDelegate.
 */
interface ChannelSession {
  /**
   * Human-readable session starting status
   */
  val status: ChannelSessionStatus
  
  /**
   * Id of peer on current stage
   */
  val myPeerId: PeerId?
  
  /**
   * Peer groups current user/peer belongs to
   */
  val myGroups: List<PeerGroup>?
  
  /**
   * Permissions for media sources on current stage
   */
  val myPermissions: List<PermissionMediaLabel>?
  
  /**
   * Set delegate to ChannelSession
   * @see ChannelSessionDelegate
   */
  fun setDelegate(delegate: ChannelSessionDelegate?)
  
  /**
   * Start any session with collection of media sources you wish to publish
   * Session maybe started without any of them
   *
   * @param initialMediaSources collection of media sources you wish to publish. May be empty
   */
  fun start(initialMediaSources: List<MediaSource>)
  
  /**
   * Attempt to dispose session and all media
   */
  suspend fun dispose()
  
  /**
   * Add new media source for publishing. Make sure it is initalized and ready to provide media
   */
  fun addMediaSource(mediaSource: MediaSource)
  
  /**
   * Suspend media source
   */
  fun suspendMediaSource(mediaSource: MediaSource)
  
  /**
   * Remove media source
   */
  fun removeMediaSource(mediaSource: MediaSource)
  
  /**
   * Proceed by force to resume media source
   */
  fun proceedMediaSource(mediaSource: MediaSource)
  
  /**
   * Update own peer app data
   * @param appData custom json-formatted data
   */
  fun updateMyPeerAppData(appData: JSONObject)
  
  /**
   * Lets other peers in conference know that this user/peer wishes to start audio
   */
  fun startAudio(peer: Peer, label: MediaLabel)
  
  /**
   * Tries to start audio forcefully.
   */
  fun proceedAudio(peer: Peer)
  
  /**
   * Pauses audio, thus muting it for participants
   */
  fun suspendAudio(peer: Peer)
  
  /**
   * Lets other peers in conference know that this user/peer wishes to start video
   */
  fun startVideo(peer: Peer, label: MediaLabel)
  
  /**
   * Tries to start video forcefully.
   */
  fun proceedVideo(peer: Peer, label: MediaLabel)
  
  /**
   * Pauses video, thus hiding it for participants
   */
  fun suspendVideo(peer: Peer, label: MediaLabel)
  
  /**
   * Stops producing video to this room
   */
  fun stopVideo(peer: Peer, label: MediaLabel)
  
  /**
   * Change consuming video layer if simulcast displays few layers
   *
   * @param layerIndex index of the video layer to switch to
   */
  fun changeVideoLayer(peer: Peer, label: MediaLabel, layerIndex: Int)
  
  /**
   * Update suspended status of this session
   */
  fun updateSuspendedStatus(isSuspended: Boolean)
  
  /**
   * Send confirmation activity on stage
   */
  fun confirmActivity()
}
