package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalyticsHandler
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.data.entities.room.StopScreenSharingCause
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.extensions.canFinishCallForEveryoneOrDefault
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.models.user_list.UserListControlModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.sdk.channel.ChannelError
import space.melnotia.sdk.channel.ChannelSessionStatus
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.media.MediaSourceId
import space.melnotia.sdk.media.audio.AudioRoute

class MeetingRoomPresenter(
    private val mediaSettings: MediaSettings,
    internal val melnoTiaModel: MelnoTiaModel,
    private val userModel: UserModel,
    private val spacesModel: SpacesModel,
    private val userListControlModel: UserListControlModel,
    internal val meetingRoomData: MeetingRoomDataWrapper,
    private val tariffPlanRestrictionsChecker: MeetingRoomTariffPlanRestrictionsChecker,
    internal val roomRecorder: RoomRecorder,
    internal val analytics: MeetingRoomAnalyticsHandler
) : BasePresenter<MeetingRoomView>() {

    private var isChannelSessionActive = false
    private var isSessionRestarting = false
    private var connectToRoomScope: CoroutineScope? = null

    private fun getRoomInvitationLink() {
        val room = meetingRoomData.getRoom()

        spacesModel.getRoomInvitationLink(room, object : SpacesModel.GetRoomInvitationLinkCallback {
            override fun onSuccess(data: String) {
                meetingRoomData.setRoomInvitationLink(data)
            }
        })
    }

    private fun setCurrentCallInfo(callInfo: CallInfo?) {
        meetingRoomData.setCurrentCallInfo(callInfo)
        checkMaxParticipantsInRoomRestriction()
    }

    internal fun updateRemotePeerInMeetingRoomData(peer: Peer) {
        meetingRoomData.updateRemotePeer(peer)
    }

    private fun setLocalParticipantData(participant: space.melnotia.app.data.entities.room.Participant?) {
        meetingRoomData.setLocalParticipantData(participant)
    }

    private fun isMicOnInMeetingRoomData(): Boolean {
        return meetingRoomData.hasLocalParticipantAudioSource()
    }

    private fun isMicOnInInitialState(): Boolean {
        return mediaSettings.isAudioEnabled
    }

    private fun isCameraVideoOnInMeetingRoomData(): Boolean {
        return meetingRoomData.hasLocalParticipantCameraVideoSource()
    }

    private fun isScreenSharingVideoOnInMeetingRoomData(): Boolean {
        return meetingRoomData.hasLocalParticipantScreenSharingVideoSource()
    }

    private fun isVideoOnInInitialState(): Boolean {
        return mediaSettings.isVideoEnabled
    }

    internal fun hasLocalParticipantMediaSource(label: MediaLabel, mediaSourceId: MediaSourceId): Boolean {
        return meetingRoomData.hasLocalParticipantMediaSource(label, mediaSourceId)
    }

    private fun isLocalParticipantOnFullscreen(): Boolean {
        return meetingRoomData.isLocalParticipantOnFullscreen()
    }

    /**
     * When fullscreen becomes visible, the fullscreen participant's video is marked for immediate
     * resume before being started or resumed.
     */
    private fun setParticipantToFullscreen(participant: Participant) {
        meetingRoomData.setParticipantToFullscreen(participant)
        val isFullscreenVisible = meetingRoomData.isFullscreenVisible()
        analytics.sendSlotFullSizeStateEvent(isFullscreenVisible)
        if (isFullscreenVisible) {
            val fullscreenParticipantId = participant.id.sdkParticipantId
            val videoLabels = meetingRoomData.getVideoLabelsForFullscreenParticipant(participant.id)
            shouldResumePeerVideoImmediately(fullscreenParticipantId, videoLabels, shouldResume = true)
            startOrResumePeerVideo(fullscreenParticipantId, videoLabels)
        }
    }

    /**
     * The participant list is not shown while the waiting room is on.
     */
    internal fun showParticipants() {
        if (meetingRoomData.isWaitingRoomOn()) return

        userListControlModel.updateUserList(meetingRoomData.getRoomId(), meetingRoomData.unwrap())
        viewState.showParticipants(meetingRoomData.unwrap())
        updateRoomMenu()
    }

    internal fun hideParticipantFullscreenWithoutAnimation() {
        meetingRoomData.setFullscreenAsHidden(isHiddenWithAnimation = false)
        updateParticipantFullscreen()
    }

    private fun updateParticipantFullscreen() {
        val isFullscreenVisible = meetingRoomData.isFullscreenVisible()
        updateRemoteFullscreenParticipantVideoQuality(isFullscreenVisible)

        if (isFullscreenVisible) {
            viewState.showFullscreenParticipant(meetingRoomData.unwrap())
        } else if (!isFullscreenVisible) {
            viewState.hideFullscreenParticipant(meetingRoomData.unwrap())
        }
    }

    /**
     * The local participant's own fullscreen video needs no remote quality change. This returns
     * early if nobody is on fullscreen or no peer is found for that participant.
     */
    private fun updateRemoteFullscreenParticipantVideoQuality(isFullscreenVisible: Boolean) {
        if (isLocalParticipantOnFullscreen()) return

        val fullscreenParticipantId = meetingRoomData.getSdkFullscreenParticipantId() ?: return
        val isScreenSharingOnFullscreen = meetingRoomData.isScreenSharingOnFullscreen()
        val peer = meetingRoomData.findPeerByParticipantId(fullscreenParticipantId) ?: return

        val isScreenSharingSource = peer.sdkPeer.isConsumingVideo(MediaLabel.SCREEN_VIDEO)
        val isCameraSource = peer.sdkPeer.isConsumingVideo(MediaLabel.CAMERA)
        val hasScreenSharingAndCameraSource = isScreenSharingSource && isCameraSource

        // Order matters here. Hiding fullscreen is checked first, then a peer with a single source
        // gets high quality on whatever it sends. Only a peer sending both screen and camera video
        // has one stream raised and the other lowered.
        when {
            !isFullscreenVisible -> {
                updatePeerVideoQualityWhenFullscreenHiding(peer)
            }

            !hasScreenSharingAndCameraSource -> {
                setHighestPeerVideoQualityWhenFullscreenShowing(peer)
            }

            // Both sources are consumed: only the one shown on fullscreen gets the highest quality
            isScreenSharingOnFullscreen -> {
                setHighestPeerScreenSharingVideoQualityWhenFullscreenShowing(peer)
            }

            !isScreenSharingOnFullscreen -> {
                setHighestPeerCameraVideoQualityQualityWhenFullscreenShowing(peer)
            }
        }
    }

    /**
     * After fullscreen closes, webinar rooms keep high quality and other rooms drop to the normal
     * level.
     */
    private fun updatePeerVideoQualityWhenFullscreenHiding(peer: Peer) {
        updatePeerVideoQuality(peer, isHighQualityRequired = meetingRoomData.isWebinarRoom())
    }

    private fun setHighestPeerVideoQualityWhenFullscreenShowing(peer: Peer) {
        updatePeerVideoQuality(peer, isHighQualityRequired = true)
    }

    private fun setHighestPeerScreenSharingVideoQualityWhenFullscreenShowing(peer: Peer) {
        updatePeerScreenSharingVideoQuality(peer, isHighQualityRequired = true)
        updatePeerCameraVideoQuality(peer, isHighQualityRequired = false)
    }

    private fun setHighestPeerCameraVideoQualityQualityWhenFullscreenShowing(peer: Peer) {
        updatePeerScreenSharingVideoQuality(peer, isHighQualityRequired = false)
        updatePeerCameraVideoQuality(peer, isHighQualityRequired = true)
    }

    /**
     * The fullscreen peer's quality is owned by updateRemoteFullscreenParticipantVideoQuality and
     * is not overridden here.
     */
    internal fun updateRemoteParticipantVideoQuality(peer: Peer) {
        if (meetingRoomData.isPeerOnFullscreen(peer.id)) return
        updatePeerVideoQuality(peer, isHighQualityRequired = meetingRoomData.isWebinarRoom())
    }

    /**
     * Quality is requested only for labels the peer is actually consuming, so no request goes out
     * for an absent stream.
     */
    private fun updatePeerVideoQuality(peer: Peer, isHighQualityRequired: Boolean) {
        val hasScreenSharingSource = peer.sdkPeer.isConsumingVideo(MediaLabel.SCREEN_VIDEO)
        val hasCameraSource = peer.sdkPeer.isConsumingVideo(MediaLabel.CAMERA)

        if (hasScreenSharingSource) {
            updatePeerScreenSharingVideoQuality(peer, isHighQualityRequired)
        }

        if (hasCameraSource) {
            updatePeerCameraVideoQuality(peer, isHighQualityRequired)
        }
    }

    private fun updatePeerScreenSharingVideoQuality(
        peer: Peer,
        isHighQualityRequired: Boolean
    ) {
        melnoTiaModel.updatePeerVideoQuality(
            peer,
            MediaLabel.SCREEN_VIDEO,
            isHighQualityRequired
        )
    }

    private fun updatePeerCameraVideoQuality(peer: Peer, isHighQualityRequired: Boolean) {
        melnoTiaModel.updatePeerVideoQuality(peer, MediaLabel.CAMERA, isHighQualityRequired)
    }

    /**
     * Only the first announcement is considered. An empty list hides any announcement on screen,
     * and one already shown is not shown again.
     */
    internal fun updateAnnouncementsOnScreen(announcements: List<Announcement>) {
        val firstAnnouncement = announcements.firstOrNull()
        if (firstAnnouncement == null) {
            viewState.hideDisplayingAnnouncementIfNeed()
        } else {
            val announcementId = firstAnnouncement.id
            val wasAnnouncementShown = meetingRoomData.wasAnnouncementShown(announcementId)

            if (!wasAnnouncementShown) {
                viewState.showAnnouncement(firstAnnouncement)
            }
        }
    }

    /**
     * The order matters: demonstrations are stored first, so the screen sharing availability, the
     * demonstration and the participant list are all drawn from the new list.
     */
    internal fun updateDemonstrationsOnScreen(demonstrations: List<Demonstration>) {
        meetingRoomData.setDemonstrations(demonstrations)
        showScreenSharingAvailability()
        updateDemonstrationOnScreen()
        showParticipants()
    }

    /**
     * Only the first demonstration is displayed. If it is already the displayed one, the view is
     * left unchanged so it is not reloaded.
     */
    private fun updateDemonstrationOnScreen() {
        val nextDemonstration = meetingRoomData.getDemonstrations().firstOrNull()
        if (nextDemonstration == null) {
            hideAllDemonstrations()
        } else {
            val nextDemonstrationId = nextDemonstration.id
            val currentDemonstrationId = meetingRoomData.getDisplayedDemonstration()?.id

            if (nextDemonstrationId == currentDemonstrationId) return

            showDemonstration(nextDemonstration)
        }
    }

    /**
     * The fullscreen flag is read before it is reset, so the view can still close the fullscreen
     * demonstration.
     */
    private fun hideAllDemonstrations() {
        val isDemonstrationOnFullScreen = meetingRoomData.isDisplayedDemonstrationOnFullScreen()
        meetingRoomData.setDisplayedDemonstration(null)
        meetingRoomData.setDisplayedDemonstrationOnFullScreen(false)

        viewState.hideAllDemonstrations(isDemonstrationOnFullScreen)
    }

    /**
     * Every newly shown demonstration starts out of fullscreen. The view receives the previous
     * fullscreen state so it can leave fullscreen.
     */
    private fun showDemonstration(demonstration: Demonstration) {
        val wasDemonstrationOnFullScreen = meetingRoomData.isDisplayedDemonstrationOnFullScreen()
        meetingRoomData.setDisplayedDemonstration(demonstration)
        meetingRoomData.setDisplayedDemonstrationOnFullScreen(false)

        viewState.showDemonstration(demonstration, wasDemonstrationOnFullScreen)
    }

    private fun reloadDemonstration() {
        meetingRoomData.getDisplayedDemonstration()?.also { demonstration ->
            showDemonstration(demonstration)
        }
    }

    private fun showCurrentAudioRoute(audioRoute: AudioRoute) {
        meetingRoomData.setCurrentAudioRoute(audioRoute)
        viewState.showCurrentAudioRoute(meetingRoomData.unwrap())
        updateRoomMenu()
    }

    internal fun onChannelErrorReceived(error: ChannelError) {
        when (error) {
            is ChannelError.ConnectionFailed, is ChannelError.SessionInitializationFailed -> {
                roomRecorder.resetCurrentState()
                showRoomConnectionError(cause = SessionConnectionErrorCause.CONNECTION)
            }

            is ChannelError.ConnectionAttemptFailed -> {
                viewState.showChannelError(error)
            }
        }
    }

    internal fun onChannelStatusReceived(status: ChannelSessionStatus) {
        // Only STARTED counts as active. Every other status, including RESTARTING, marks the
        // session inactive.
        isChannelSessionActive = (status == ChannelSessionStatus.STARTED)

        when (status) {
            ChannelSessionStatus.STARTING -> onSessionStarting()
            ChannelSessionStatus.STARTED -> onSessionStarted()
            ChannelSessionStatus.STOPPING -> stopLocalMediaToReconnectFurther()
            // STOPPED always triggers a reconnect, so leaving the room has to go through
            // destroyMelnoTiaEngine rather than rely on the session stopping.
            ChannelSessionStatus.STOPPED -> reconnectToRoom()
            ChannelSessionStatus.RESTARTING -> onSessionRestarting()
            else -> {
            }
        }
    }

    internal fun onSessionRestarting() {
        viewState.showSessionRestarting()
        showScreenSharingAvailability()
        tariffPlanRestrictionsChecker.stopApplyingMaxParticipantsInRoomRestriction()
        stopTimeMetrics()
    }

    private fun onSessionStarting() {
        viewState.showSessionStarting()
    }

    /**
     * The displayed demonstration is shown again after the session starts, so it reappears after a
     * reconnect.
     */
    private fun onSessionStarted() {
        viewState.showSessionStarted()
        showScreenSharingAvailability()
        startTimeMetrics()
        reloadDemonstration()
    }

    /**
     * The current mic and camera state is saved into mediaSettings before local media is stopped.
     * This order matters: once audio and video are stopped, the room data no longer reports those
     * sources, so the reconnect would come up with both off.
     */
    private fun stopLocalMediaToReconnectFurther() {
        updateMediaSettingForReconnectToRoom()
        stopLocalAudio()
        stopLocalVideo()
        stopScreenSharing(StopScreenSharingCause.DISCONNECT_FROM_ROOM)
    }

    private fun updateMediaSettingForReconnectToRoom() {
        mediaSettings.isVideoEnabled = meetingRoomData.hasLocalParticipantCameraVideoSource()
        mediaSettings.isAudioEnabled = meetingRoomData.hasLocalParticipantAudioSource()
    }

    /**
     * Cancels pending connect jobs, including a delayed restart from restartSession, before
     * reconnecting, so an older attempt cannot race this one. Clearing isSessionRestarting first
     * lets a later restartSession schedule again.
     */
    private fun reconnectToRoom(isLocalDataInInitialState: Boolean = false) {
        isSessionRestarting = false
        connectToRoomScope?.coroutineContext?.cancelChildren()

        presenterScope.launch { disconnectFromInstantEvent() }

        // Local participant and call info are reset before reconnecting, so the new session starts
        // without stale identity or call data. Clearing call info also re-checks the max
        // participants restriction.
        setLocalParticipantData(null)
        setCurrentCallInfo(null)
        meetingRoomData.syncLocalUserRaisedHandStatuses()
        // When restarting an uninitialized session, the view already shows the initial media
        // state, so redrawing it is skipped.
        if (!isLocalDataInInitialState) showLocalDataByInitialState()
        createLocalParticipantAndConnectToRoom()
    }

    private fun restartUninitializedSession() {
        reconnectToRoom(isLocalDataInInitialState = true)
    }

    /**
     * Restarts are debounced. While one is pending, further calls return at once, so a burst of
     * failures produces a single reconnect after delayMillis (2000 ms by default). If
     * connectToRoomScope is null, nothing is launched, but the flag still stays set until
     * reconnectToRoom clears it.
     */
    private fun restartSession(delayMillis: Long = 2000L) {
        if (isSessionRestarting) {
            return
        }

        isSessionRestarting = true
        connectToRoomScope?.launch {
            delay(delayMillis)
            restartUninitializedSession()
        }
    }

    internal fun showRoomConnectionError(
        error: String? = null,
        cause: SessionConnectionErrorCause
    ) {
        viewState?.showSessionConnectionError(error, cause)
    }

    internal fun showAnotherRoom(roomEntranceNavigationData: RoomEntranceNavigationData) {
        destroyMelnoTiaEngine {
            notifyAboutRoomChange()
            viewState.showAnotherRoom(roomEntranceNavigationData)
        }
    }

    /**
     * In the waiting room, the room is closed without asking. Otherwise the user chooses whether
     * to end the call for everyone only if permitted, and in all other cases just confirms
     * leaving.
     */
    internal fun closeRoomWithConfirmation() {
        if (meetingRoomData.isWaitingRoomOn()) {
            closeRoom()
        } else {
            if (canFinishCallForEveryoneOrDefault(meetingRoomData.getFeaturePermission())) {
                viewState.showChooseCloseRoom()
            } else {
                viewState.showConfirmationCloseRoom()
            }
        }
    }

    /**
     * Temporary users are signed out only after the engine is destroyed, then the view closes.
     */
    private fun closeRoom() {
        destroyMelnoTiaEngine {
            if (isUserAuthorizedAsTemp()) {
                userModel.signOutOfTempUser()
            }
            viewState.closeRoom()
        }
    }

    internal fun closeRoomWithFeedback() {
        destroyMelnoTiaEngine {
            if (isUserAuthorizedAsTemp()) {
                userModel.signOutOfTempUser()
            }
            viewState.showFeedback(createFeedbackMeetingRoomInfo())
        }
    }
}
