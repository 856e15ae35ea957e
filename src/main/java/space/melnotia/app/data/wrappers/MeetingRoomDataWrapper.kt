/*
 * Wraps one mutable MeetingRoomData and reads or writes the meeting state through it: remote peers
 * keyed by PeerId, fullscreen info, the page type recorded for each participant id, local media
 * sources and permissions, hand-raise flags and room fields. Every member works on the same
 * wrapped object, so a change made here is seen by anyone holding the unwrapped instance, and the
 * reverse. App-data updates swap the stored Peer for a modified copy. Fullscreen queries link a
 * ParticipantId to its sdk participant id, find the matching remote peer, and use that peer's
 * out-of-screen flag to decide which media labels fullscreen shows.
 */
package space.melnotia.app.data.wrappers

import space.melnotia.app.data.entities.room.FullscreenInfo
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Participant
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.ParticipantPageType
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.extensions.hasVideoFromScreenSharing
import space.melnotia.app.data.extensions.isHandRaised
import space.melnotia.app.data.extensions.isPeerOutOfScreen
import space.melnotia.app.data.extensions.parentPeerId
import space.melnotia.app.data.extensions.participantId
import space.melnotia.app.data.utils.ParticipantIdCreator
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.MediaSourceId
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VisualEffect
import java.util.Date

/**
 * Keeps no state besides the wrapped reference, so any number of wrappers over the same
 * MeetingRoomData stay in step.
 */
class MeetingRoomDataWrapper(private val meetingRoomData: MeetingRoomData) {

    val ticket: RoomTicket?
        get() = meetingRoomData.ticket

    /**
     * Returns the wrapped instance itself, so later writes through the wrapper are visible on the
     * returned object.
     */
    fun unwrap(): MeetingRoomData = meetingRoomData

    /**
     * Call info and participant count are set together, and a null callInfo clears both;
     * participantsCountInRoom can later be overwritten on its own.
     */
    fun setCurrentCallInfo(callInfo: CallInfo?) {
        meetingRoomData.roomCurrentCall = callInfo
        meetingRoomData.participantsCountInRoom = callInfo?.participantsCount
    }

    fun setLocalParticipantData(participant: Participant?) {
        meetingRoomData.localParticipant = participant
    }

    fun setUserExternalId(externalUserId: String?) {
        meetingRoomData.userExternalId = externalUserId
    }

    /**
     * Removing an id that is not stored leaves the map unchanged.
     */
    fun removePeer(peerId: PeerId) {
        meetingRoomData.remotePeers.remove(peerId)
    }

    fun getPeer(peerId: PeerId): Peer? {
        return meetingRoomData.remotePeers[peerId]
    }

    /**
     * Scans a fresh list of all remote peers and returns the first whose participantId matches, or
     * null.
     */
    fun findPeerByParticipantId(participantId: String): Peer? {
        return remotePeers.find { it.participantId == participantId }
    }

    /**
     * Inserts or replaces by peer.id, whereas the app-data updaters below do nothing for peers
     * that are not stored.
     */
    fun updateRemotePeer(peer: Peer) {
        setRemotePeer(peer)
    }

    /**
     * Does nothing when the peer is unknown or has no peerAppData; otherwise stores a peer copy in
     * which only isHandRaised changed.
     */
    fun updateRemotePeerRaisedHandReactionStatus(peerId: PeerId, isHandRaised: Boolean) {
        val peer = getPeer(peerId) ?: return
        peer.peerAppData?.let {
            val newData = it.copy(isHandRaised = isHandRaised)
            updateRemotePeerAppData(peer, newData)
        }
    }

    /**
     * Same pattern as the hand-raise update: unknown peer or null peerAppData means no change, and
     * only isOutOfScreen is altered.
     */
    fun updateRemotePeerOutOfScreenStatus(peerId: PeerId, isOutOfScreen: Boolean) {
        val peer = getPeer(peerId) ?: return
        peer.peerAppData?.let {
            val newData = it.copy(isOutOfScreen = isOutOfScreen)
            updateRemotePeerAppData(peer, newData)
        }
    }

    /**
     * Takes a peer that was already looked up, so the public overload and the flag updaters share
     * one write path.
     */
    private fun updateRemotePeerAppData(peer: Peer, peerAppData: PeerAppData) {
        setRemotePeer(peer.copy(peerAppData = peerAppData))
    }

    /**
     * Replaces the whole app data of a stored peer; an unknown peerId is ignored.
     */
    fun updateRemotePeerAppData(peerId: PeerId, peerAppData: PeerAppData) {
        val peer = getPeer(peerId) ?: return
        updateRemotePeerAppData(peer, peerAppData)
    }

    /**
     * All peer writes go through here, keyed by the peer's own id rather than by the id used for
     * the lookup.
     */
    private fun setRemotePeer(peer: Peer) {
        meetingRoomData.remotePeers[peer.id] = peer
    }

    /**
     * Keeps the participant id and only hides it; when fullscreenInfo is null the safe call leaves
     * it null.
     */
    fun setFullscreenAsHidden(isAnimationRequired: Boolean = true) {
        meetingRoomData.fullscreenInfo = meetingRoomData.fullscreenInfo?.copy(
            isVisible = false,
            isAnimationRequired = isAnimationRequired,
        )
    }

    /**
     * Missing fullscreen info counts as hidden.
     */
    fun isFullscreenVisible(): Boolean {
        return meetingRoomData.fullscreenInfo?.isVisible ?: false
    }

    /**
     * Unlike hiding, this drops the participant id as well, so getSdkFullscreenParticipantId and
     * the fullscreen checks then return null or false.
     */
    fun clearFullscreenInfo() {
        meetingRoomData.fullscreenInfo = null
    }

    /**
     * Visibility toggles against the current state whatever the target: with participant A
     * visible, calling this for B stores B with isVisible false.
     */
    fun setParticipantToFullscreen(participant: space.melnotia.app.ui.data.entities.room.Participant) {
        meetingRoomData.fullscreenInfo = FullscreenInfo(
            participantId = participant.id,
            isVisible = !isFullscreenVisible(),
            isAnimationRequired = true,
        )
    }

    /**
     * Example: a RemoteScreenSharingParticipantId whose peer is on screen gives [SCREEN_VIDEO,
     * CAMERA]; if that peer is out of screen or not found it gives [SCREEN_VIDEO]; any other id
     * gives [CAMERA].
     */
    fun getVideoLabelsForFullscreenParticipant(participantId: ParticipantId): List<MediaLabel> {
        // labels on page
        val labelsOnPage = getVideoLabelsForParticipantFromPage(participantId).toMutableList()

        // a screen-sharing participant who is on screen also shows the camera video
        if (participantId is ParticipantId.RemoteScreenSharingParticipantId &&
            !isParticipantOutOfScreen(participantId)
        ) {
            labelsOnPage.add(MediaLabel.CAMERA)
        }

        return labelsOnPage
    }

    /**
     * Each page tile carries one video: screen-sharing ids map to SCREEN_VIDEO, every other id,
     * local ones included, to CAMERA.
     */
    fun getVideoLabelsForParticipantFromPage(participantId: ParticipantId): List<MediaLabel> {
        return when (participantId is ParticipantId.RemoteScreenSharingParticipantId) {
            true -> listOf(MediaLabel.SCREEN_VIDEO)
            false -> listOf(MediaLabel.CAMERA)
        }
    }

    /**
     * Returns ids marked CURRENT and ids marked ACTIVE alike, as a snapshot list.
     */
    fun getParticipantIdsOnCurrentAndActivePages(): List<ParticipantId> {
        return meetingRoomData.participantPageTypeById.keys.toList()
    }

    /**
     * Null when the peer is not stored or has no participant id.
     */
    fun getParticipantIdFromPage(
        peerId: PeerId,
        label: MediaLabel,
    ): ParticipantId? {
        val sdkParticipantId = getParticipantIdByPeerId(peerId) ?: return null
        return getParticipantIdFromPage(sdkParticipantId, label)
    }

    /**
     * Only CAMERA and SCREEN_VIDEO produce an id; MICROPHONE and any other label give null.
     */
    fun getParticipantIdFromPage(
        sdkParticipantId: String,
        label: MediaLabel,
    ): ParticipantId? {
        val participantIdCreator = ParticipantIdCreator()
        val participantId = when (label) {
            MediaLabel.CAMERA -> participantIdCreator.createRemoteParticipantId(sdkParticipantId)
            MediaLabel.SCREEN_VIDEO -> participantIdCreator.createRemoteScreenSharingParticipantId(sdkParticipantId)
            else -> null
        }
        return participantId
    }

    /**
     * The map keeps one page type per id, so this overwrites an earlier CURRENT mark for the same
     * id.
     */
    fun saveParticipantIdOnActivePage(participantId: ParticipantId) {
        meetingRoomData.participantPageTypeById[participantId] = ParticipantPageType.ACTIVE
    }

    /**
     * Removes the entry whatever its page type, so a CURRENT mark is cleared too.
     */
    fun removeParticipantIdOnActivePage(participantId: ParticipantId) {
        meetingRoomData.participantPageTypeById.remove(participantId)
    }

    /**
     * Three results: null when the id has no entry, true for ACTIVE, false for CURRENT.
     */
    fun isParticipantOnActivePage(participantId: ParticipantId): Boolean? {
        return meetingRoomData.participantPageTypeById[participantId]?.let {
            it == ParticipantPageType.ACTIVE
        }
    }

    /**
     * Overwrites an ACTIVE mark for the same id.
     */
    fun saveParticipantIdOnCurrentPage(participantId: ParticipantId) {
        meetingRoomData.participantPageTypeById[participantId] = ParticipantPageType.CURRENT
    }

    /**
     * Null when the id has no entry, otherwise true only for CURRENT.
     */
    fun isParticipantOnCurrentPage(participantId: ParticipantId): Boolean? {
        return meetingRoomData.participantPageTypeById[participantId]?.let {
            it == ParticipantPageType.CURRENT
        }
    }

    /**
     * Example: fullscreen visible for the screen-sharing id of sdk id p1 whose peer is on screen
     * gives fullscreen labels [SCREEN_VIDEO, CAMERA], so a camera tile for p1 needs [CAMERA] and
     * gets true; with that peer out of screen the labels are [SCREEN_VIDEO] and the camera tile
     * gets false.
     */
    fun isVideoFromPageParticipantOnFullscreen(participantId: ParticipantId): Boolean {
        if (!isFullscreenVisible()) {
            return false
        }

        val fullscreenParticipantId = meetingRoomData.fullscreenInfo?.participantId ?: return false
        val sdkFullscreenParticipantId = getSdkFullscreenParticipantId()
        // Only the sdk id is compared, so a remote camera id and a screen-sharing id for the same
        // sdk id both pass this check.
        if (participantId.sdkParticipantId != sdkFullscreenParticipantId) {
            return false
        }

        val labelsParticipantFromPage = getVideoLabelsForParticipantFromPage(participantId)
        val labelsParticipantFullscreen = getVideoLabelsForFullscreenParticipant(fullscreenParticipantId)

        return labelsParticipantFullscreen.containsAll(labelsParticipantFromPage)
    }

    fun getSdkFullscreenParticipantId(): String? {
        return meetingRoomData.fullscreenInfo?.participantId?.sdkParticipantId
    }

    /**
     * False when there is no fullscreen info.
     */
    fun isScreenSharingOnFullscreen(): Boolean {
        return meetingRoomData.fullscreenInfo?.participantId is ParticipantId.RemoteScreenSharingParticipantId
    }

    /**
     * Matches by sdk participant id and ignores whether fullscreen is visible; an unknown peer
     * gives false.
     */
    fun isPeerOnFullscreen(peerId: PeerId): Boolean {
        val participantId = getParticipantIdByPeerId(peerId) ?: return false
        return getSdkFullscreenParticipantId() == participantId
    }

    /**
     * An unknown peer counts as not raising a hand.
     */
    fun isPeerHandRaised(peerId: PeerId): Boolean {
        return getPeer(peerId)?.isHandRaised ?: false
    }

    /**
     * An unknown peer counts as out of screen.
     */
    fun isPeerOutOfScreen(peerId: PeerId): Boolean {
        return getPeer(peerId)?.isPeerOutOfScreen ?: true
    }

    /**
     * Sets the remote and local flags to the same value, with a null isHandRaised read as false;
     * the raise time is copied as is, null included.
     */
    fun updateLocalUserRaisedHandData(peerAppData: PeerAppData) {
        val isHandRaised = peerAppData.isHandRaised ?: false
        val handRaisedTimeInMillis = peerAppData.handRaisedTimeInMillis

        meetingRoomData.localUserRaisedHandRemoteStatus = isHandRaised
        localUserRaisedHandLocalStatus = isHandRaised
        localUserHandRaisedTimeInMillis = handRaisedTimeInMillis
    }

    /**
     * Copies the local flag onto the remote one; the local flag is left as it is.
     */
    fun syncLocalUserRaisedHandStatuses() {
        meetingRoomData.localUserRaisedHandRemoteStatus = meetingRoomData.localUserRaisedHandLocalStatus
    }

    /**
     * Builds a new list on each access, in the map's iteration order.
     */
    val remotePeers: List<Peer>
        get() = meetingRoomData.remotePeers.values.toList()

    /**
     * Only WAITING and DENIED count as waiting; every other approval counts as off.
     */
    fun isWaitingRoomOn(): Boolean {
        return when (localUserJoinApproval) {
            JoinApproval.WAITING,
            JoinApproval.DENIED,
            -> true

            else -> false
        }
    }

    /**
     * True only for NOT_NEEDED; WAITING, DENIED and any other value give false.
     */
    fun isNotRequiredToApproveLocalUserJoin(): Boolean {
        return localUserJoinApproval == JoinApproval.NOT_NEEDED
    }

    fun isWaitingRoomOff(): Boolean {
        return !isWaitingRoomOn()
    }

    /**
     * A null room type gives false.
     */
    val isWebinarRoom: Boolean
        get() = getRoomType() == RoomType.WEBINAR

    fun getLocalUserRaisedHandRemoteStatus(): Boolean {
        return meetingRoomData.localUserRaisedHandRemoteStatus
    }

    fun isLocalParticipantOnFullscreen(): Boolean {
        return meetingRoomData.fullscreenInfo?.participantId is ParticipantId.LocalParticipantId
    }

    /**
     * A null volume is read as 0, so only a positive reported level marks the local user as
     * speaking.
     */
    val isLocalUserActiveSpeaker: Boolean
        get() = (localParticipantVolume ?: 0L) > 0L

    fun hasLocalParticipantData(): Boolean {
        return meetingRoomData.localParticipant != null
    }

    fun hasLocalParticipantAudioSource(): Boolean {
        return meetingRoomData.localParticipantAudioSource != null
    }

    fun isMicOn(): Boolean {
        // Needs both a stored audio source and the allowance flag; a source alone is not enough.
        return hasLocalParticipantAudioSource() && isAudioStreamingAllowedForLocalParticipant
    }

    fun hasLocalParticipantCameraVideoSource(): Boolean {
        return meetingRoomData.localParticipantCameraVideoSource != null
    }

    fun isCameraOn(): Boolean {
        // Needs both a stored camera source and the video allowance flag.
        return hasLocalParticipantCameraVideoSource() && isVideoStreamingAllowedForLocalParticipant
    }

    fun hasLocalParticipantScreenSharingVideoSource(): Boolean {
        return meetingRoomData.localParticipantScreenSharingVideoSource != null
    }

    fun isScreenSharingOn(): Boolean {
        // Needs both a stored screen source and isScreenSharingAvailable.
        return hasLocalParticipantScreenSharingVideoSource() && isScreenSharingAvailable
    }

    fun hasLocalParticipantMediaSource(
        label: MediaLabel,
        mediaSourceId: MediaSourceId,
    ): Boolean {
        // Labels other than these three give a null source, so the id check below returns false.
        val mediaSource: MediaSource? = when (label) {
            MediaLabel.CAMERA -> localParticipantCameraVideoSource
            MediaLabel.MICROPHONE -> localParticipantAudioSource
            MediaLabel.SCREEN_VIDEO -> localParticipantScreenSharingVideoSource
            else -> null
        }
        // A null source never equals the non-null mediaSourceId, so a missing source gives false.
        return (mediaSource?.id == mediaSourceId)
    }

    /**
     * Returns the sdk participant id string, not a ParticipantId.
     */
    fun getParticipantIdByPeerId(peerId: PeerId): String? {
        return getPeer(peerId)?.participantId
    }

    var currentAudioRoute: AudioRoute?
        get() = meetingRoomData.currentAudioRoute
        set(value) {
            meetingRoomData.currentAudioRoute = value
        }

    /**
     * Counts remote peers that are on screen and have no parent peer id, then adds one for the
     * local user unless out of screen. Example: three remote peers, one out of screen and one with
     * a parent, give 1, and 2 with the local user on screen.
     */
    fun countNumberOfWebinarSpeakerOnScreen(): Int {
        val speakerOnScreenCount = remotePeers.count {
            !it.isPeerOutOfScreen && it.parentPeerId == null
        }

        return if (isLocalUserOutOfScreen) {
            speakerOnScreenCount
        } else {
            speakerOnScreenCount + 1
        }
    }

    fun getTotalNumberOfRemoteDemonstrations(): Int {
        // Adds the demonstrations list size to the number of remote peers with screen-sharing
        // video; each peer counts at most once.
        return demonstrations.size + remotePeers.count { it.hasVideoFromScreenSharing() }
    }

    val userId: String
        get() = meetingRoomData.roomUser.id!!

    val usernameInRoom: String
        get() = meetingRoomData.tempUsernameInRoom ?: meetingRoomData.roomUser.username ?: ""

    var room: Room
        get() = meetingRoomData.room
        /**
         * Outside callers change the room only through updateRoom, which merges fields.
         */
        private set(value) {
            meetingRoomData.room = value
        }

    val roomId: String
        get() = room.id!!

    val spaceId: String
        get() = room.spaceId!!

    /**
     * Each listed field takes the incoming value when it is non-null and keeps the stored one
     * otherwise, so a field cannot be cleared to null here. Fields not listed keep their stored
     * value through copy. Example: incoming name X with type null changes the name to X and keeps
     * the type.
     */
    fun updateRoom(room: Room) {
        this.room = this.room
            .copy(
                id = room.id ?: this.room.id,
                parentRoomId = room.parentRoomId ?: this.room.parentRoomId,
                name = room.name ?: this.room.name,
                spaceId = room.spaceId ?: this.room.spaceId,
                appId = room.appId ?: this.room.appId,
                alias = room.alias ?: this.room.alias,
                channelId = room.channelId ?: this.room.channelId,
                type = room.type ?: this.room.type,
                isChatAllowed = room.isChatAllowed ?: this.room.isChatAllowed,
                isScreenSharingAllowed = room.isScreenSharingAllowed ?: this.room.isScreenSharingAllowed,
                isAutoRoomRecordingAllowed = room.isAutoRoomRecordingAllowed ?: this.room.isAutoRoomRecordingAllowed,
                isMicrophonePublishingAllowed = room.isMicrophonePublishingAllowed ?: this.room.isMicrophonePublishingAllowed,
                isCameraPublishingAllowed = room.isCameraPublishingAllowed ?: this.room.isCameraPublishingAllowed,
                isScreenMediaPublishingAllowed = room.isScreenMediaPublishingAllowed ?: this.room.isScreenMediaPublishingAllowed,
                memberCount = room.memberCount ?: this.room.memberCount,
                waitingRoomAudience = room.waitingRoomAudience ?: this.room.waitingRoomAudience,
                joinSettings = room.joinSettings ?: this.room.joinSettings,
                role = room.role ?: this.room.role,
            )
    }

    fun getUserAvatarUrl(): String? {
        return meetingRoomData.roomUser.avatarUrl
    }

    fun saveShownAnnouncementId(id: String) {
        meetingRoomData.shownAnnouncementIds.add(id)
    }

    /**
     * Accepts a null id and checks it against the ids recorded by saveShownAnnouncementId.
     */
    fun wasAnnouncementShown(announcementId: String?): Boolean {
        return meetingRoomData.shownAnnouncementIds.contains(announcementId)
    }

    val currentCallId: String?
        get() = meetingRoomData.roomCurrentCall?.id

    /**
     * A participant with no matching remote peer counts as out of screen, which drops CAMERA from
     * screen-sharing fullscreen labels.
     */
    private fun isParticipantOutOfScreen(participantId: ParticipantId): Boolean {
        return findPeerByParticipantId(participantId.sdkParticipantId)?.id?.let {
            isPeerOutOfScreen(it)
        } ?: true
    }

    fun getDisplayedDemonstration(): Demonstration? {
        return meetingRoomData.displayedDemonstration
    }

    fun setDisplayedDemonstration(demonstration: Demonstration?) {
        meetingRoomData.displayedDemonstration = demonstration
    }

    var isDisplayedDemonstrationOnFullScreen: Boolean
        get() = meetingRoomData.isDisplayedDemonstrationOnFullScreen
        set(value) {
            meetingRoomData.isDisplayedDemonstrationOnFullScreen = value
        }

    fun getRoomType(): RoomType? {
        // Reads the type of the stored room, which updateRoom changes only when an incoming type
        // is non-null.
        return meetingRoomData.room.type
    }

    var isSupportAvailable: Boolean
        get() = meetingRoomData.isSupportAvailable
        set(value) {
            meetingRoomData.isSupportAvailable = value
        }

    /**
     * Setting replaces the whole map; there is no per-peer update here.
     */
    var remotePeerVolumes: Map<PeerId, Long>
        get() = meetingRoomData.remotePeerVolumes
        set(value) {
            meetingRoomData.remotePeerVolumes = value
        }

    /**
     * Also written by setCurrentCallInfo, so whichever call runs last wins.
     */
    var participantsCountInRoom: Int?
        get() = meetingRoomData.participantsCountInRoom
        set(value) {
            meetingRoomData.participantsCountInRoom = value
        }

    var roomRecorderState: RoomRecorderState?
        get() = meetingRoomData.roomRecorderState
        set(value) {
            meetingRoomData.roomRecorderState = value
        }

    var demonstrations: List<Demonstration>
        get() = meetingRoomData.demonstrations
        set(value) {
            meetingRoomData.demonstrations = value
        }

    var currentTariffPlan: TariffPlan?
        get() = meetingRoomData.currentTariffPlan
        set(value) {
            meetingRoomData.currentTariffPlan = value
        }

    var space: Space?
        get() = meetingRoomData.space
        set(value) {
            meetingRoomData.space = value
        }

    var currentCameraPosition: CameraPosition?
        get() = meetingRoomData.currentCameraPosition
        set(value) {
            meetingRoomData.currentCameraPosition = value
        }

    /**
     * Read by isMicOn together with the presence of an audio source.
     */
    var isAudioStreamingAllowedForLocalParticipant: Boolean
        get() = meetingRoomData.localParticipantAudioStreamingAllowanceStatus
        set(value) {
            meetingRoomData.localParticipantAudioStreamingAllowanceStatus = value
        }

    var localParticipantAudioSource: AudioSource?
        get() = meetingRoomData.localParticipantAudioSource
        set(value) {
            meetingRoomData.localParticipantAudioSource = value
        }

    /**
     * Read by isCameraOn together with the presence of a camera source.
     */
    var isVideoStreamingAllowedForLocalParticipant: Boolean
        get() = meetingRoomData.localParticipantVideoStreamingAllowanceStatus
        set(value) {
            meetingRoomData.localParticipantVideoStreamingAllowanceStatus = value
        }

    var localParticipantCameraVideoSource: VideoSource?
        get() = meetingRoomData.localParticipantCameraVideoSource
        set(value) {
            meetingRoomData.localParticipantCameraVideoSource = value
        }

    var localParticipantScreenSharingVideoSource: VideoSource?
        get() = meetingRoomData.localParticipantScreenSharingVideoSource
        set(value) {
            meetingRoomData.localParticipantScreenSharingVideoSource = value
        }

    var callStartedDate: Date?
        get() = meetingRoomData.callStartedDate
        set(value) {
            meetingRoomData.callStartedDate = value
        }

    /**
     * Null counts as silent in isLocalUserActiveSpeaker.
     */
    var localParticipantVolume: Long?
        get() = meetingRoomData.localParticipantVolume
        set(value) {
            meetingRoomData.localParticipantVolume = value
        }

    var isChatAvailable: Boolean
        get() = meetingRoomData.isChatAvailable
        set(value) {
            meetingRoomData.isChatAvailable = value
        }

    /**
     * Read by isScreenSharingOn.
     */
    var isScreenSharingAvailable: Boolean
        get() = meetingRoomData.isScreenSharingAvailable
        set(value) {
            meetingRoomData.isScreenSharingAvailable = value
        }

    var isRoomRecordPauseAvailable: Boolean
        get() = meetingRoomData.isRoomRecordPauseAvailable
        set(value) {
            meetingRoomData.isRoomRecordPauseAvailable = value
        }

    var isChooseStayWebinarAdmin: Boolean?
        get() = meetingRoomData.isChooseStayWebinarAdmin
        set(value) {
            meetingRoomData.isChooseStayWebinarAdmin = value
        }

    var localParticipantConnectionTimeInMillis: Long?
        get() = meetingRoomData.localParticipantConnectionTimeInMillis
        set(value) {
            meetingRoomData.localParticipantConnectionTimeInMillis = value
        }

    var visualEffects: List<VisualEffect>
        get() = meetingRoomData.visualEffects
        set(value) {
            meetingRoomData.visualEffects = value
        }

    var roomInvitationLink: String?
        get() = meetingRoomData.roomInvitationLink
        set(value) {
            meetingRoomData.roomInvitationLink = value
        }

    var tempUsernameInRoom: String?
        get() = meetingRoomData.tempUsernameInRoom
        set(value) {
            meetingRoomData.tempUsernameInRoom = value
        }


    val roomUser: User
        get() = meetingRoomData.roomUser

    var localParticipant: Participant?
        get() = meetingRoomData.localParticipant
        /**
         * Set from outside only through setLocalParticipantData.
         */
        private set(value) {
            meetingRoomData.localParticipant = value
        }

    var featurePermission: FeaturePermission?
        get() = meetingRoomData.featurePermission
        set(value) {
            meetingRoomData.featurePermission = value
        }

    var localPeerPermissions: List<PermissionMediaLabel>?
        get() = meetingRoomData.localPeerPermissions
        set(value) {
            meetingRoomData.localPeerPermissions = value
        }

    /**
     * Decides whether countNumberOfWebinarSpeakerOnScreen adds one for the local user.
     */
    var isLocalUserOutOfScreen: Boolean
        get() = meetingRoomData.isLocalUserOutOfScreen
        set(value) {
            meetingRoomData.isLocalUserOutOfScreen = value
        }

    /**
     * Drives isWaitingRoomOn, isWaitingRoomOff and isNotRequiredToApproveLocalUserJoin.
     */
    var localUserJoinApproval: JoinApproval
        get() = meetingRoomData.localUserJoinApproval
        set(value) {
            meetingRoomData.localUserJoinApproval = value
        }

    /**
     * Written by updateLocalUserRaisedHandData and copied to the remote flag by
     * syncLocalUserRaisedHandStatuses.
     */
    var localUserRaisedHandLocalStatus: Boolean
        get() = meetingRoomData.localUserRaisedHandLocalStatus
        set(value) {
            meetingRoomData.localUserRaisedHandLocalStatus = value
        }

    /**
     * Written by updateLocalUserRaisedHandData, which may store null.
     */
    var localUserHandRaisedTimeInMillis: Long?
        get() = meetingRoomData.localUserHandRaisedTimeInMillis
        set(value) {
            meetingRoomData.localUserHandRaisedTimeInMillis = value
        }
}
