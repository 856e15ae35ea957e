/*
 * Routes the room events that MelnoTiaModel reports to a MeetingRoomPresenter, turning each event
 * into presenter calls and updates of its meetingRoomData. Most handlers first write the new state
 * into meetingRoomData and only then redraw with showParticipants or refresh fullscreen, so the
 * views read current data. Video start, resume and pause events go through presenter methods that
 * take a callback object, which gets this handler, the peer and sometimes the presenter and label.
 * Volume events are reduced to whether each speaker crossed zero, so the participant list redraws
 * only when the set of active speakers changes.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.BreakoutRoomData
import space.melnotia.app.data.entities.room.MediaSourcesDisablingData
import space.melnotia.app.data.entities.room.ParticipantsCountData
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.call.CallRestriction
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.room.record.RoomRecordData
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.sdk.channel.ChannelError
import space.melnotia.sdk.channel.ChannelSessionStatus
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.MediaSourceId

class MeetingRoomEventCallback(private val presenter: MeetingRoomPresenter) : MelnoTiaModel.RoomEventCallback {
  override fun onLocalParticipantJoinedToRoom(peer: Peer) {
    presenter.run {
      // A null peerAppData returns at once, so the permission update and webinar description
      // refresh are skipped for that join as well.
      onLocalPeerAppDataUpdated(peer.peerAppData ?: return)
      onLocalPeerPermissionsUpdated(peer.sdkPeer.permissions)
      updateWebinarDescription()
    }
  }


  override fun onParticipantJoinedToRoom(peer: Peer) {
    presenter.run {
      // The peer is stored before the count handler and showParticipants run, so screen-sharing
      // availability and the list see the new participant.
      updateRemotePeerInMeetingRoomData(peer)
      onRemotePeerCountChanged()
      showParticipants()
      updateWebinarDescription()
    }
  }

  override fun onParticipantLeftFromRoom(peerId: PeerId) {
    presenter.run {
      // Fullscreen is cleared and the peer removed before the count handler runs, so availability
      // is computed without the departed peer.
      removeRemotePeer(peerId)
      onRemotePeerCountChanged()
      updateWebinarDescription()
    }
  }

  override fun onParticipantCanStartVideo(peer: Peer, label: MediaLabel) {
    presenter.run {
      // The presenter decides when the video starts; the callback receives this handler, the peer,
      // the presenter and the label.
      startPeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer,
        label,
        ParticipantCanStartVideoCallback(this@MeetingRoomEventCallback, peer, this, label),
      )
    }
  }

  override fun onParticipantStartedVideo(peer: Peer, label: MediaLabel) {
    presenter.run {
      // A started-video event uses the resume path rather than the start path, with a callback
      // that also holds the presenter.
      resumePeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer,
        label,
        ParticipantStartedVideoCallback(this@MeetingRoomEventCallback, peer, this),
      )
    }
  }

  override fun onParticipantCanResumeVideo(peer: Peer, label: MediaLabel) {
    presenter.run {
      resumePeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer,
        label,
        ParticipantCanResumeVideoCallback(this@MeetingRoomEventCallback, peer),
      )
    }
  }

  override fun onParticipantResumedVideo(peer: Peer, label: MediaLabel) {
    onParticipantMediaStatusChanged(peer)
    // Quality is updated after the redraw, once the peer's new media state is stored.
    presenter.updateRemoteParticipantVideoQuality(peer)
  }

  override fun onParticipantCanPauseVideo(peer: Peer, label: MediaLabel) {
    presenter.run {
      suspendPeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer,
        label,
        ParticipantCanPauseVideoCallback(this@MeetingRoomEventCallback, peer),
      )
    }
  }

  override fun onParticipantPausedVideo(peer: Peer, label: MediaLabel) {
    onParticipantMediaStatusChanged(peer)
  }

  override fun onParticipantStoppedVideo(peer: Peer, label: MediaLabel) {
    onParticipantMediaStatusChanged(peer)
    // A stopped video may free screen sharing, so availability and the webinar description are
    // refreshed too.
    presenter.showScreenSharingAvailability()
    presenter.updateWebinarDescription()
  }

  override fun onParticipantStartedAudio(peer: Peer, label: MediaLabel) {
    onParticipantMediaStatusChanged(peer)
    presenter.playScreenSharingSoundAfterAudioStarts(peer, label)
  }

  override fun onParticipantResumedAudio(peer: Peer, label: MediaLabel) {
    onParticipantMediaStatusChanged(peer)
  }

  override fun onParticipantPausedAudio(peer: Peer, label: MediaLabel) {
    onParticipantMediaStatusChanged(peer)
  }

  override fun onParticipantStoppedAudio(peer: Peer, label: MediaLabel) {
    onParticipantMediaStatusChanged(peer)
  }

  override fun onPeerAppDataUpdated(
    peerId: PeerId,
    peerAppData: PeerAppData,
    isLocalParticipantAppData: Boolean,
  ) {
    // The old flag is read before the update handlers run, because the remote path writes the new
    // app data into meetingRoomData. Example: old false and new isOutOfScreen true, so the
    // description is refreshed.
    val oldIsOutOfScreen = when (isLocalParticipantAppData) {
      true -> presenter.meetingRoomData.isLocalUserOutOfScreen
      false -> presenter.meetingRoomData.isPeerOutOfScreen(peerId)
    }

    when (isLocalParticipantAppData) {
      true -> onLocalPeerAppDataUpdated(peerAppData)
      false -> onRemotePeerAppDataUpdated(peerId, peerAppData)
    }

    if (peerAppData.isOutOfScreen != oldIsOutOfScreen) presenter.updateWebinarDescription()
  }

  override fun onPeerPermissionsUpdated(
    peerId: PeerId,
    permissions: List<PermissionMediaLabel>,
    isLocalParticipantPermissions: Boolean,
  ) {
    // Permission changes for remote peers are received but ignored.
    when (isLocalParticipantPermissions) {
      true -> onLocalPeerPermissionsUpdated(permissions)
      false -> Unit
    }
  }

  override fun onLocalVideoStopped(label: MediaLabel, mediaSourceId: MediaSourceId) {
    // Stops for sources that are not the local participant's current source for this label are
    // dropped, so a stale source cannot switch the current media.
    if (!presenter.hasLocalParticipantMediaSource(label, mediaSourceId)) return

    when (label) {
      MediaLabel.CAMERA -> presenter.switchLocalVideoByMeetingRoomData()
      MediaLabel.SCREEN_VIDEO -> presenter.stopScreenSharing()
      else -> Unit
    }
  }

  override fun onLocalAudioStopped(label: MediaLabel, mediaSourceId: MediaSourceId) {
    if (!presenter.hasLocalParticipantMediaSource(label, mediaSourceId)) return

    when (label) {
      // Only the microphone label is handled; other audio labels are ignored.
      MediaLabel.MICROPHONE -> presenter.switchLocalAudioByMeetingRoomData()
      else -> Unit
    }
  }

  override fun onForceStoppedLocalMedia(label: MediaLabel) {
    presenter.viewState.showMediaForceStoppedMessage(label)
    when (label) {
      // Every label gets the message, but only screen video also notifies about the forced stop.
      MediaLabel.SCREEN_VIDEO -> presenter.notifyAboutForceStoppedScreenSharing()
      else -> {}
    }
  }

  override fun onConnectedToRoom() {
    presenter.run {
      // The connection time is stamped before recorder state is fetched and joinRoom is called.
      meetingRoomData.localParticipantConnectionTimeInMillis = System.currentTimeMillis()
      roomRecorder.fetchCurrentState()
      joinRoom()
    }
  }

  override fun onReconnectedToRoom() {
    presenter.run {
      loadCurrentCall()
      // Call-related data is reloaded only when the waiting room is off; the call itself is always
      // reloaded.
      if (meetingRoomData.isWaitingRoomOff()) {
        loadCurrentCallRelatedData()
      }
      roomRecorder.fetchCurrentState()
    }
  }

  override fun onDisconnectedFromRoom() {
    presenter.closeRoomWithFeedback()
  }

  override fun onSessionStatusChanged(status: ChannelSessionStatus) {
    presenter.onChannelStatusReceived(status)
  }

  override fun onChannelErrorOccurred(error: ChannelError) {
    presenter.onChannelErrorReceived(error)
  }

  override fun onIncomingReactionEventReceived(reactionType: ReactionType) {
    val reaction = reactionType.convertToReaction() ?: return
    presenter.showIncomingReactionAnimation(reaction)
  }

  override fun onParticipantDisconnectedByAdmin(participantId: String) {
    // If localParticipant is null, the comparison is false and the room stays open.
    if (participantId == presenter.meetingRoomData.localParticipant?.id) {
      presenter.closeRoomWithFeedback()
    }
  }

  override fun onParticipantRoomUpdated(participantId: String, roomId: String) {
    presenter.roomNavigator.checkParticipantRoomChanging(participantId, roomId)
  }

  override fun onAnnouncementsUpdated(announcements: List<Announcement>) {
    // While the waiting room is on, announcement updates are dropped rather than queued.
    if (presenter.meetingRoomData.isWaitingRoomOn()) return

    presenter.updateAnnouncementsOnScreen(announcements)
  }

  override fun onDemonstrationsUpdated(demonstrations: List<Demonstration>) {
    // Demonstration updates are likewise dropped while the waiting room is on.
    if (presenter.meetingRoomData.isWaitingRoomOn()) return

    presenter.updateDemonstrationsOnScreen(demonstrations)
  }

  override fun onBreakoutRoomsStart(startedBreakoutRooms: List<BreakoutRoomData>) {
    presenter.roomNavigator.moveLocalUserToBreakoutRoom(startedBreakoutRooms)
  }

  override fun onBreakoutRoomsStop() {
    presenter.roomNavigator.moveLocalUserToMainRoom()
  }

  override fun onMediaSourcesDisablingEventReceived(data: MediaSourcesDisablingData) {
    presenter.disableLocalParticipantMediaSources(data)
  }

  override fun onRoomRecordStateUpdated(data: RoomRecordData) {
    presenter.roomRecorder.updateRoomRecordState(data)
  }

  override fun onCallRestrictionsUpdated(callRestriction: CallRestriction) {
    presenter.updateCallRestrictions(callRestriction)
  }

  override fun onParticipantsCountUpdated(data: ParticipantsCountData) {
    presenter.run {
      // The count is stored before the check so that the restriction check reads the new value.
      this.meetingRoomData.participantsCountInRoom = data.participantsCountInRoom
      checkMaxParticipantsInRoomRestriction()
    }
  }

  override fun onActivityConfirmationRequired(timeUntilEndOfCallInMillis: Long) {
    presenter.run {
      // The confirmation prompt and the delayed close get the same time, so the room closes when
      // the time runs out unless something cancels it first.
      showActivityConfirmation(timeUntilEndOfCallInMillis = timeUntilEndOfCallInMillis)
      closeRoomDueToInactiveCallWithDelay(timeUntilEndOfCallInMillis = timeUntilEndOfCallInMillis)
    }
  }

  override fun onActivityConfirmationExpired() {
    presenter.closeRoomDueToInactiveCall()
  }

  override fun onActivityConfirmationAcquired() {
    presenter.cancelActivityConfirmation()
  }

  override fun onPeerVolumesUpdated(remoteVolumes: List<PeerVolume>, localVolume: PeerVolume) {
    val oldLocalVolume = presenter.meetingRoomData.localParticipantVolume
    // The local volume counts only if it has a peerId and the microphone label; otherwise it
    // becomes null, which isVolumeChanged treats as zero.
    val newLocalVolume = if (isPeerVolumeValid(localVolume)) localVolume!!.volume else null
    presenter.meetingRoomData.localParticipantVolume = newLocalVolume
    val localVolumeUpdated = isVolumeChanged(oldLocalVolume, newLocalVolume)
    if (localVolumeUpdated) presenter.updateLocalParticipantOnFullscreenIfNeed()

    val oldRemoteVolumes = presenter.meetingRoomData.remotePeerVolumes
    // Entries without a peerId or not from the microphone are dropped; if one peerId appears
    // twice, associate keeps the last entry.
    val updatedRemoteVolumesMap = remoteVolumes
      .filter { isPeerVolumeValid(it) }
      .associate { it.peerId!! to it.volume!! }
    presenter.meetingRoomData.remotePeerVolumes = updatedRemoteVolumesMap
    val activeRemoteSpeakersUpdated = isRequiredUpdateRemoteActiveSpeakers(oldRemoteVolumes, updatedRemoteVolumesMap)
    // Only peers in the new map get a fullscreen refresh; peers who dropped out of the map are not
    // refreshed here.
    if (activeRemoteSpeakersUpdated) updatedRemoteVolumesMap.keys.forEach { peerId -> presenter.updatePeerFullscreenParticipantIfNeeded(peerId) }

    // The list is redrawn only when the local speaker or some remote speaker crossed zero, not on
    // every volume tick.
    if (localVolumeUpdated || activeRemoteSpeakersUpdated) {
      presenter.showParticipants()
    }
  }

  override fun onSilenceHasBeenSet() {
    val oldLocalVolume = presenter.meetingRoomData.localParticipantVolume
    // Silence clears the local volume, so a previously positive volume counts as changed.
    val newLocalVolume = null
    presenter.meetingRoomData.localParticipantVolume = newLocalVolume
    val localVolumeUpdated = isVolumeChanged(oldLocalVolume, newLocalVolume)
    if (localVolumeUpdated) presenter.updateLocalParticipantOnFullscreenIfNeed()

    val oldRemoteVolumes = presenter.meetingRoomData.remotePeerVolumes
    val newRemoteVolumes = emptyMap<PeerId, Long>()
    presenter.meetingRoomData.remotePeerVolumes = newRemoteVolumes
    val activeRemoteSpeakersUpdated = isRequiredUpdateRemoteActiveSpeakers(oldRemoteVolumes, newRemoteVolumes)
    // Here the remote fullscreen is refreshed through a single call instead of one call per peer,
    // since the new map is empty.
    if (activeRemoteSpeakersUpdated) presenter.updateRemoteParticipantOnFullscreenIfNeed()

    if (localVolumeUpdated || activeRemoteSpeakersUpdated) {
      presenter.showParticipants()
    }
  }

  private fun isPeerVolumeValid(peerVolume: PeerVolume?): Boolean {
    // The null-safe check on peerId also smart-casts peerVolume, so label is read only from a
    // non-null value.
    return peerVolume?.peerId != null && peerVolume.label == MediaLabel.MICROPHONE
  }

  /**
   * Returns true if a peer was added or removed, or if a shared peer crossed zero. Example: old
   * {A:5}, new {A:3} is false; new {A:0} or {B:2} is true.
   */
  private fun isRequiredUpdateRemoteActiveSpeakers(oldPeerVolumes: Map<PeerId, Long>, newPeerVolumes: Map<PeerId, Long>): Boolean {
    // check if new remote speakers added
    val addedPeerIds = (newPeerVolumes.keys - oldPeerVolumes.keys)
    if (addedPeerIds.isNotEmpty()) return true

    // check if speakers removed
    val removedPeerIds = (oldPeerVolumes.keys - newPeerVolumes.keys)
    if (removedPeerIds.isNotEmpty()) return true

    // check if volume changed for common active speakers
    val commonPeerIds = oldPeerVolumes.keys intersect newPeerVolumes.keys
    return commonPeerIds.any { peerId -> isVolumeChanged(oldPeerVolumes[peerId], newPeerVolumes[peerId]) }
  }

  private fun isVolumeChanged(oldVolume: Long?, newVolume: Long?): Boolean {
    // Null counts as zero, and only a move across zero counts as a change. Example: 5 to 3 is
    // false, 5 to null is true, 0 to 1 is true.
    val old = oldVolume ?: 0L
    val new = newVolume ?: 0L
    return (old > 0 && new <= 0) || (old <= 0 && new > 0)
  }

  private fun onLocalPeerAppDataUpdated(peerAppData: PeerAppData) {
    presenter.run {
      // Hand, waiting-room, screen and name state are updated in this order from the same app
      // data.
      updateRaisedHandReactionStatusOfLocalParticipant(peerAppData)
      updateWaitingRoomStatus(peerAppData)
      updateLocalParticipantOnScreen(peerAppData)
      updateLocalParticipantName(peerAppData)
    }
  }

  private fun onRemotePeerAppDataUpdated(peerId: PeerId, peerAppData: PeerAppData) {
    presenter.run {
      updateRaisedHandReactionStatusOfRemoteParticipant(peerId, peerAppData)
      // The on-screen update runs before the app data is stored in meetingRoomData.
      updateRemoteParticipantOnScreen(peerId, peerAppData)
      updateAllRemotePeerAppData(peerId, peerAppData)
    }
  }

  private fun updateAllRemotePeerAppData(peerId: PeerId, peerAppData: PeerAppData) {
    presenter.run {
      // The data is stored first so that the redraw and the fullscreen refresh read the new app
      // data.
      meetingRoomData.updateRemotePeerAppData(peerId, peerAppData)
      showParticipants()
      updatePeerFullscreenParticipantIfNeeded(peerId)
    }
  }

  private fun onLocalPeerPermissionsUpdated(permissions: List<PermissionMediaLabel>) {
    // Permissions are stored before the consistency check and the availability refresh, which read
    // them back from meetingRoomData.
    presenter.meetingRoomData.localPeerPermissions = permissions
    presenter.checkMediaStatusConsistencyForLocalPeer()
    presenter.showScreenSharingAvailability()
    // The model gets the unwrapped room data after the permission change so that it can update
    // media availability.
    presenter.melnoTiaModel.updateMediaStatusAvailability(presenter.meetingRoomData.unwrap())
  }

  fun onParticipantMediaStatusChanged(peer: Peer) {
    presenter.run {
      // Public, unlike the other helpers; it stores the peer, refreshes that peer's fullscreen,
      // then redraws the list.
      updateRemotePeerInMeetingRoomData(peer)
      updatePeerFullscreenParticipantIfNeeded(peer.id)
      showParticipants()
    }
  }

  private fun removeRemotePeer(peerId: PeerId) {
    presenter.run {
      // The fullscreen check runs before removePeer, while the peer is still in meetingRoomData.
      if (meetingRoomData.isPeerOnFullscreen(peerId)) {
        hideParticipantFullscreenWithoutAnimation()
      }
      meetingRoomData.removePeer(peerId)
      showParticipants()
    }
  }

  private fun onRemotePeerCountChanged() {
    // A change in remote count only affects screen-sharing availability here; the redraw happens
    // in the callers.
    presenter.showScreenSharingAvailability()
  }

}
