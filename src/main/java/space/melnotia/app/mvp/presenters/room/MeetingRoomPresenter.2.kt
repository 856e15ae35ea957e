package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.entities.metric.MetricType
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalyticsHandler
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.debug.descriptions.mvp.presenters.MeetingRoomPresenterLogger
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.room.RoomModel
import space.melnotia.app.mvp.models.user_list.UserListControlModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.view.VideoRenderer

/**
 * Presenter for the meeting room screen; the callbacks shown turn view events into changes to
 * meetingRoomData, peer video control, analytics and viewState commands.
 */
class MeetingRoomPresenter(
    internal val melnoTiaModel: MelnoTiaModel,
    private val roomModel: RoomModel,
    private val userListControlModel: UserListControlModel,
    internal val meetingRoomData: MeetingRoomDataWrapper,
    internal val analytics: MeetingRoomAnalyticsHandler,
    internal val logger: MeetingRoomPresenterLogger
) : BasePresenter<MeetingRoomView>() {

    // <editor-fold defaultstate="collapsed" desc="State">
    private var isParticipantPageDragging = false
    /**
     * Chat messages count toward room metrics only while this is true.
     */
    private var isChannelSessionActive = false
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Callbacks">
    fun onParticipantGetOutFromActivePage(participantId: ParticipantId) {
        // The id is dropped from the active-page set before the fullscreen check, so the
        // bookkeeping is updated even when the video is left running.
        meetingRoomData.removeParticipantIdOnActivePage(participantId)

        // A participant shown in fullscreen keeps its video even after leaving the page, so
        // nothing is stopped for it here.
        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) {
            return
        }

        stopPeerVideo(
            participantId.sdkParticipantId,
            meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)
        )
    }

    fun onParticipantGetInOnCurrentPage(participantId: ParticipantId) {
        meetingRoomData.saveParticipantIdOnCurrentPage(participantId)

        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) {
            return
        }

        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)

        // The resume flag is set before the drag check, so a participant landing on the page
        // mid-drag is still marked for resuming even though its video is not started yet.
        shouldResumePeerVideoImmediately(
            sdkParticipantId,
            videoLabels,
            shouldResume = true
        )

        // While the participant pager is being dragged, video is not started for each page passed;
        // only the resume flag above is recorded.
        if (isParticipantPageDragging) {
            return
        }

        startOrResumePeerVideo(sdkParticipantId, videoLabels)
    }

    fun onParticipantGetOutFromCurrentPage(participantId: ParticipantId) {
        // A participant leaving the current page is still recorded as on the active page; its
        // video is only suspended, not stopped, unlike onParticipantGetOutFromActivePage.
        meetingRoomData.saveParticipantIdOnActivePage(participantId)

        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) {
            return
        }

        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)

        // Clearing the resume flag first means a pending immediate resume will not restart video
        // that is being suspended.
        shouldResumePeerVideoImmediately(
            sdkParticipantId,
            videoLabels,
            shouldResume = false
        )

        startOrSuspendPeerVideo(sdkParticipantId, videoLabels)
    }

    fun onParticipantViewHid(participant: Participant, label: MediaLabel?, renderer: VideoRenderer) {
        stopParticipantVideoRendering(participant, label, renderer)
    }

    fun onParticipantViewShown(participant: Participant, label: MediaLabel?, renderer: VideoRenderer) {
        startParticipantVideoRendering(participant, label, renderer)
    }

    fun onFullscreenParticipantHid(participantId: ParticipantId?) {
        // Page state is restored only when an id is given; the fullscreen info is cleared in every
        // case.
        participantId?.also(::restorePageParticipantsStateAfterHidFullscreenParticipant)
        meetingRoomData.clearFullscreenInfo()
    }

    fun onControlsVisibilityChanged(isVisible: Boolean) {
        // Visible controls mean the room is not fullscreen, so the flag is inverted.
        analytics.sendRoomFullscreenStateEvent(isFullscreen = !isVisible)
    }

    fun onAudioRouteSwitchClicked() {
        analytics.sendDeviceSettingsDialogOpenEvent()
        viewState.showAudioSettings()
    }

    fun onSettingsButtonClicked() {
        val sharedData = MeetingRoomSettingsSharedData(
            meetingRoomData.currentCameraPosition,
            meetingRoomData.isVideoStreamingAllowedForLocalParticipant,
            meetingRoomData.hasLocalParticipantCameraVideoSource()
        )
        viewState.showSettings(sharedData)
    }

    fun onBackCameraSelectedFromSettings() {
        presenterScope.launch {
            cameraSelectedFromSettings(CameraPosition.BACK)
        }
    }

    fun onFrontCameraSelectedFromSettings() {
        presenterScope.launch {
            cameraSelectedFromSettings(CameraPosition.FRONT)
        }
    }

    fun onCameraOffFromSettings() {
        // Turning the camera off from settings only acts when the camera video is on, because
        // switchLocalVideoByMeetingRoomData toggles rather than sets the state.
        if (!isCameraVideoOnInMeetingRoomData()) {
            return
        }

        switchLocalVideoByMeetingRoomData()
    }

    fun onRoomNameClicked() {
        analytics.sendCopyRoomLinkEvent()
        viewState.copyRoomInvitationLink(meetingRoomData.roomInvitationLink)
    }

    fun onParticipantDoubleClicked(participant: Participant) {
        setParticipantToFullscreen(participant)
        updateParticipantFullscreen()
    }

    fun onDemonstrationFullscreenStateRequestedToChange() {
        // With no displayed demonstration the flag is left unchanged, which keeps the non-null
        // assertions below valid.
        if (meetingRoomData.displayedDemonstration == null) {
            return
        }

        // The flag is toggled first; the branch below shows or hides according to the new value.
        meetingRoomData.isDisplayedDemonstrationOnFullScreen = !meetingRoomData.isDisplayedDemonstrationOnFullScreen

        val isDisplayedDemonstrationOnFullScreen = meetingRoomData.isDisplayedDemonstrationOnFullScreen
        when {
            isDisplayedDemonstrationOnFullScreen -> viewState.showFullscreenDemonstration(meetingRoomData.displayedDemonstration!!)
            !isDisplayedDemonstrationOnFullScreen -> viewState.hideFullscreenDemonstration(meetingRoomData.displayedDemonstration!!)
        }
    }

    fun onBroadcastDemonstrationLoadingError(demonstration: Demonstration) {
        logger.logBroadcastDemonstrationLoadingError(meetingRoomData.roomId, demonstration)

        // After a broadcast demonstration fails to load, all demonstrations are hidden and the
        // participant grid is shown in their place before the error.
        hideAllDemonstrations()
        showParticipants()
        viewState.showBroadcastDemonstrationLoadingError()
    }

    fun onReactionsButtonClicked() {
        viewState.showReactions(meetingRoomData.unwrap())
    }

    fun onReactionClicked(reaction: Reaction) {
        when (reaction) {
            // The hand reaction has its own path; other reactions are sent only when
            // convertToReactionType returns a non-null type, otherwise the click does nothing.
            Reaction.HAND -> onHandReactionClicked()
            else -> convertToReactionType(reaction)?.let {
                sendReactionAnalyticsEvent(it)
                sendReaction(it)
                showOutcomingReactionAnimation(reaction)
            }
        }
    }

    fun onUsersButtonClicked() {
        val roomId = meetingRoomData.roomId

        viewState.showUserList(roomId)
        userListControlModel.updateUserList(roomId, meetingRoomData.unwrap())
    }

    fun onChatButtonClicked() {
        analytics.sendChatStateEvent(isOpen = true)

        openChat()
    }

    fun onChatMessageSent(message: String) {
        if (isChannelSessionActive) {
            analytics.updateMeetingRoomMetrics(MetricType.CHAT_MESSAGES_COUNT)
        }
    }

    fun onVisibleRemoteUIParticipantsCollected(participants: List<RemoteParticipant>) {
        sendConnectedToRoomAnalyticsEvent(participants)
    }

    fun onAnnouncementClosed(announcementId: String?) {
        // A null id is ignored, so nothing is stored as shown.
        announcementId?.also(meetingRoomData::saveShownAnnouncementId)
    }

    fun onAnnouncementButtonClicked(announcement: Announcement) {
        analytics.sendAnnouncementButtonClicked(meetingRoomData.unwrap(), announcement)
    }

    fun onWaitingRoomClosed() {
        loadCurrentCallRelatedData()
    }

    fun onEndCallButtonClicked() {
        val room = meetingRoomData.room
        // The call-end event is sent only for rooms with no parentRoomId; in both cases closing
        // goes through the back-press path.
        if (room.parentRoomId == null) {
            analytics.sendCallEndEvent(room)
        }
        onBackPressed()
    }

    fun onBackPressed() {
        closeRoomWithBreakoutRoomCheck()
    }

    fun onCloseRoomMenuEndCallButtonClicked() {
        viewState.showConfirmationCloseRoom()
    }

    fun onCloseRoomMenuEndCallForEveryoneButtonClicked() {
        analytics.sendEndCallForEveryOneEvent()
        viewState.showConfirmationCloseRoomForEveryone()
    }

    fun onCloseRoomConfirmed() {
        closeRoomWithFeedback()
    }

    fun onEndCallForEveryoneConfirmed() {
        presenterScope.launch {
            // Only an error result is handled; on any other result the view is left unchanged
            // here.
            when (val result = roomModel.finishCall(meetingRoomData.room)) {
                is ExecutionResult.Error -> viewState.showFinishCallError(result.message)
            }
        }
    }

    fun onCallActivityConfirmed() {
        // Pending confirmation is cancelled before activity is reported to the model.
        cancelActivityConfirmation()
        melnoTiaModel.confirmActivity()
    }

    fun onVisualEffectApplied() {
        presenterScope.launch {
            // Visual effects are loaded before being applied, so the camera source gets the
            // current meetingRoomData.visualEffects.
            getVisualEffects()
            melnoTiaModel.updateVisualEffects(meetingRoomData.visualEffects, VideoSourceType.CAMERA)
        }
    }

    fun onStartWebinarButtonClicked() {
        // The local user is marked as on screen before the grid state is sent, so the sent data
        // already includes that change.
        meetingRoomData.setLocalUserOutOfScreen(false)
        melnoTiaModel.sendShownInGrid(meetingRoomData.unwrap())
        updateWebinarDescription()
        showParticipants()
    }

    fun onStayWebinarAdminButtonClicked() {
        meetingRoomData.setChooseStayWebinarAdmin(true)
        updateWebinarDescription()
    }
    // </editor-fold>
}
