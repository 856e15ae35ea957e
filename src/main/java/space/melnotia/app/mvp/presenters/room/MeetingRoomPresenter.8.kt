package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalyticsHandler
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.room.CloseRoomCause
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.access.ChatAccess
import space.melnotia.app.data.extensions.avatarUrl
import space.melnotia.app.data.extensions.name
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.debug.descriptions.mvp.presenters.MeetingRoomPresenterLogger
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.events.base.RoomIsClosedWithErrorEvent
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.notifications.NotificationsModel
import space.melnotia.app.mvp.models.quality_assessment.QualityAssessmentModel
import space.melnotia.app.mvp.models.user_list.UserListControlModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.notifications.NotificationCause
import space.melnotia.app.ui.data.entities.room.SoundTrigger
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.media.audio.AudioRoute

// This file shows part 8 of 10 of the MeetingRoomPresenter class, covering room closing,
// hand and emoji reactions, sound cues, chat setup and the activity confirmation flow.
// Members used here but declared in other parts:
//   internal fun updateRoomMenu()
//   internal fun switchLocalAudioByMeetingRoomData()
//   internal fun switchLocalVideoByMeetingRoomData()
//   private fun startPeerVideo(participantId: String, labels: List<MediaLabel>)
//   private fun shouldResumePeerVideoImmediately(participantId: String, labels: List<MediaLabel>, shouldResume: Boolean)
//   private fun destroyMelnoTiaEngine(onDestroyed: () -> Unit)
//   internal fun updatePeerFullscreenParticipantIfNeeded(peerId: PeerId)
//   internal fun updateLocalParticipantOnFullscreenIfNeed()
//   private fun isMicOnInMeetingRoomData(): Boolean
//   private fun isCameraVideoOnInMeetingRoomData(): Boolean
//   private fun isLocalParticipantOnFullscreen(): Boolean
//   internal fun showParticipants()
//   internal fun hideParticipantFullscreenWithoutAnimation()
//   private fun subscribeToChatInitializationEvents()
//   private fun destroyChat()
//   private fun updateChatUser(username: String)
//   private fun cancelRoomDueToInactiveCallJob()
//   private fun cancelActivityConfirmationJob()
class MeetingRoomPresenter : BasePresenter<MeetingRoomView>() {

    private var isAppFocused = false

    lateinit var melnoTiaModel: MelnoTiaModel

    private lateinit var eventsModel: EventsModel
    private lateinit var qualityAssessmentModel: QualityAssessmentModel
    private lateinit var chatCoreModel: ChatCoreModel
    private lateinit var notificationsModel: NotificationsModel
    private lateinit var userListControlModel: UserListControlModel

    lateinit var meetingRoomData: MeetingRoomDataWrapper

    private var activityConfirmationJob: Job? = null
    private var closeRoomDueToInactiveCallJob: Job? = null

    lateinit var roomNavigator: RoomNavigator
    lateinit var analytics: MeetingRoomAnalyticsHandler
    lateinit var logger: MeetingRoomPresenterLogger

    /**
     * The engine is destroyed first; the media settings screen then needs the room alias, and a
     * room without one is simply closed.
     */
    private fun closeRoomAndShowWaitingRoom() = destroyMelnoTiaEngine {
        with(meetingRoomData) {
            val alias = room.alias
            if (alias != null) {
                viewState.showMediaSettings(alias, roomUser, currentTariffPlan)
            } else {
                viewState.closeRoom()
            }
        }
    }

    private fun closeRoomWithBreakoutRoomCheck() = roomNavigator.closeRoomWithBreakoutRoomCheck()

    /**
     * The error event is saved and feedback shown only after the engine has been destroyed.
     */
    internal fun closeRoomWithError(cause: CloseRoomCause) = destroyMelnoTiaEngine {
        eventsModel.saveEvent(RoomIsClosedWithErrorEvent(cause))

        val feedbackInfo = createFeedbackMeetingRoomInfo()
        viewState.showFeedback(feedbackInfo)
    }

    private fun createFeedbackMeetingRoomInfo(): FeedbackMeetingRoomInfo = FeedbackMeetingRoomInfo(
        meetingRoomData.currentCallId,
        meetingRoomData.userId,
        meetingRoomData.localParticipant?.id,
        meetingRoomData.currentTariffPlan,
        meetingRoomData.space?.accountId,
        meetingRoomData.room
    )

    /**
     * Destroys the engine with no follow-up action.
     */
    private fun ensureDestroyMelnoTiaEngine() {
        destroyMelnoTiaEngine {}
    }

    private fun notifyAboutRoomChange() {
        // System notifications are sent only while the app is not focused.
        if (!isAppFocused) {
            notificationsModel.notify(
                2231,
                cause = NotificationCause.ROOM_CHANGE
            )
        }
    }

    internal fun notifyAboutForceStoppedScreenSharing() {
        if (!isAppFocused) {
            notificationsModel.notify(
                5346,
                cause = NotificationCause.FORCE_STOPPED_SCREEN_SHARING
            )
        }
    }

    private fun showUnsupportedSdkVersionScreen() {
        ensureDestroyMelnoTiaEngine()
        viewState.showUnsupportedSdkVersionScreen()
    }

    internal fun updateLocalParticipantOnScreen(peerAppData: PeerAppData) {
        // A null out-of-screen flag means no change was reported, so nothing is updated.
        val isOutOfScreen = peerAppData.isOutOfScreen ?: return
        if (isOutOfScreen == meetingRoomData.isLocalUserOutOfScreen) return

        meetingRoomData.isLocalUserOutOfScreen = isOutOfScreen

        // When the local user leaves the screen, camera and mic that are on are switched off
        // through the meeting room data.
        if (meetingRoomData.isLocalUserOutOfScreen) {
            if (isCameraVideoOnInMeetingRoomData()) {
                switchLocalVideoByMeetingRoomData()
            }
            if (isMicOnInMeetingRoomData()) {
                switchLocalAudioByMeetingRoomData()
            }
        }

        showParticipants()
        // A local participant shown fullscreen is dismissed when the on-screen state changes.
        if (isLocalParticipantOnFullscreen()) {
            hideParticipantFullscreenWithoutAnimation()
        }
    }

    internal fun updateRemoteParticipantOnScreen(
        peerId: PeerId,
        peerAppData: PeerAppData
    ) {
        val isOutOfScreen = peerAppData.isOutOfScreen ?: return
        if (isOutOfScreen == meetingRoomData.isPeerOutOfScreen(peerId)) return

        meetingRoomData.updateRemotePeerOutOfScreenStatus(peerId, isOutOfScreen)
        showParticipants()

        // Fullscreen handling below applies only to the peer currently shown fullscreen.
        if (!meetingRoomData.isPeerOnFullscreen(peerId)) {
            return
        }

        if (isOutOfScreen) {
            // Fullscreen is kept when it shows screen sharing rather than this peer's camera.
            if (!meetingRoomData.isScreenSharingOnFullscreen) {
                hideParticipantFullscreenWithoutAnimation()
            }
        } else {
            // When the peer returns, camera video is marked to resume immediately before it is
            // started; a peer without a participant id is skipped.
            val participantId = meetingRoomData.getParticipantIdByPeerId(peerId) ?: return
            val mediaLabelsToVideoStart = listOf(MediaLabel.CAMERA)

            shouldResumePeerVideoImmediately(
                participantId = participantId,
                labels = mediaLabelsToVideoStart,
                shouldResume = true
            )

            startPeerVideo(
                participantId = participantId,
                labels = mediaLabelsToVideoStart
            )
        }
    }

    internal fun updateLocalParticipantName(peerAppData: PeerAppData) {
        val nameInCall = peerAppData.name ?: return
        // Same name as stored means no change, so the UI and chat are not touched.
        if (nameInCall == meetingRoomData.tempUsernameInRoom) return

        meetingRoomData.tempUsernameInRoom = nameInCall

        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()

        // A missing flag is treated as false, so the message, chat user and participant update
        // happen only for an in-call rename.
        val isNameChangedInCall = peerAppData.isNameChangedInCall ?: false

        if (isNameChangedInCall) {
            viewState.showLocalUserNameChangedMessage(nameInCall)
            updateChatUser(nameInCall)

            melnoTiaModel.updateLocalParticipant(meetingRoomData.unwrap())
        }
    }

    private fun sendReaction(reactionType: ReactionType) =
        melnoTiaModel.sendReaction(meetingRoomData.room, reactionType)

    private fun onHandReactionClicked() {
        // The local status toggles on each click; the raise time is set when raised and cleared to
        // null when lowered.
        val currentLocalUserRaisedHandStatus = !meetingRoomData.localUserRaisedHandLocalStatus
        meetingRoomData.localUserRaisedHandLocalStatus = currentLocalUserRaisedHandStatus
        meetingRoomData.localUserHandRaisedTimeInMillis =
            if (currentLocalUserRaisedHandStatus) System.currentTimeMillis() else null

        analytics.sendRaisedHandStateEvent(isRaisedInCurrentCall = currentLocalUserRaisedHandStatus)

        updateReactionsMenu()
        sendHandReaction()

        // The outgoing animation is shown only when raising, never when lowering.
        if (currentLocalUserRaisedHandStatus) {
            showOutcomingHandRaiseReactionAnimation()
        }
    }

    private fun updateReactionsMenu() {
        viewState.updateReactionsMenu(meetingRoomData.unwrap())
    }

    private fun sendHandReaction() =
        melnoTiaModel.sendHandReaction(meetingRoomData.unwrap())

    internal fun updateRaisedHandReactionStatusOfLocalParticipant(peerAppData: PeerAppData) {
        val isHandRaised = peerAppData.isHandRaised ?: return
        // Skips updates whose remote status already matches, so repeated peer data does not redraw
        // the participants.
        if (isHandRaised == meetingRoomData.localUserRaisedHandRemoteStatus) return

        meetingRoomData.updateLocalUserRaisedHandData(peerAppData)
        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()
    }

    internal fun updateRaisedHandReactionStatusOfRemoteParticipant(
        peerId: PeerId,
        peerAppData: PeerAppData
    ) {
        val isHandRaised = peerAppData.isHandRaised ?: return
        if (isHandRaised == meetingRoomData.isPeerHandRaised(peerId)) return

        meetingRoomData.updateRemotePeerRaisedHandReactionStatus(peerId, isHandRaised)
        showParticipants()
        updatePeerFullscreenParticipantIfNeeded(peerId)

        // The incoming animation and sound are played only for a newly raised hand, not a lowered
        // one.
        if (isHandRaised) {
            showIncomingHandRaiseReactionAnimation(peerId)
            playSound(SoundTrigger.RAISED_HAND)
        }
    }

    private fun showIncomingHandRaiseReactionAnimation(peerId: PeerId) {
        // Reaction animations are suppressed while the waiting room is on.
        if (meetingRoomData.isWaitingRoomOn) return

        val peer = meetingRoomData.getPeer(peerId) ?: return
        viewState.showIncomingHandRaiseReactionAnimation(peer.name, peer.avatarUrl)
    }

    internal fun showIncomingReactionAnimation(reaction: Reaction) {
        if (meetingRoomData.isWaitingRoomOn) return

        viewState.showIncomingReactionAnimation(reaction)
    }

    private fun showOutcomingHandRaiseReactionAnimation() =
        viewState.showOutcomingHandRaiseReactionAnimation(
            meetingRoomData.usernameInRoom, meetingRoomData.userAvatarUrl
        )

    private fun showOutcomingReactionAnimation(reaction: Reaction) =
        viewState.showOutcomingReactionAnimation(reaction)

    private fun playSound(soundTrigger: SoundTrigger) {
        // don't play any sounds in the waiting room
        if (meetingRoomData.isWaitingRoomOn) return

        // The audio route is fetched asynchronously; the sound is played in presenterScope so it
        // runs under the presenter's lifecycle.
        melnoTiaModel.getCurrentAudioRoute(object : MelnoTiaModel.GetAudioRouteCallback {
            override fun onSuccess(data: AudioRoute) {
                presenterScope.launch {
                    playSoundOnSuccess(data, soundTrigger)
                }
            }
        })
    }

    internal fun playScreenSharingSoundIfAudioDoesNotStart(
        peer: Peer,
        label: MediaLabel
    ) {
        val isVideoTypeProducedByPeer = label == MediaLabel.SCREEN_VIDEO
        val isAudioTypeNotProducedByPeer =
            !peer.sdkPeer.hasProducerDataInStock(MediaLabel.SCREEN_AUDIO)
        // Plays the cue on screen video only when no screen audio producer is pending, otherwise
        // the audio path plays it, so the sound is not played twice.
        val shouldPlayScreenSharingSound =
            isVideoTypeProducedByPeer && isAudioTypeNotProducedByPeer
        if (shouldPlayScreenSharingSound) playSound(SoundTrigger.SCREEN_SHARING)
    }

    internal fun playScreenSharingSoundAfterAudioStarts(
        peer: Peer,
        label: MediaLabel
    ) {
        val isAudioTypeProducedByPeer = label == MediaLabel.SCREEN_AUDIO
        val peerHasVideoConsumer =
            peer.sdkPeer.hasConsumer(MediaLabel.SCREEN_VIDEO)
        val peerHasVideoProducer =
            peer.sdkPeer.hasProducerDataInStock(MediaLabel.SCREEN_VIDEO)
        // Screen video counts as present if the peer has either a consumer or unconsumed producer
        // data for it.
        val isVideoTypeProducedByPeer = peerHasVideoConsumer || peerHasVideoProducer
        // Plays the cue when screen audio arrives after video, the complement of
        // playScreenSharingSoundIfAudioDoesNotStart.
        val shouldPlayScreenSharingSound =
            isAudioTypeProducedByPeer && isVideoTypeProducedByPeer
        if (shouldPlayScreenSharingSound) playSound(SoundTrigger.SCREEN_SHARING)
    }

    private fun showQualityAssessmentIfNeed() {
        qualityAssessmentModel.showQualityAssessmentIfNeed(object :
            QualityAssessmentModel.ShowQualityAssessmentCallback {
            override fun showQualityAssessment() {
                viewState.showQualityAssessment(meetingRoomData.unwrap())
            }
        })
    }

    internal fun showActivityConfirmation(timeUntilEndOfCallInMillis: Long) {
        cancelActivityConfirmation()
        // At or under one minute left (60_000 ms), the confirmation is shown at once with the
        // remaining time; longer times start a countdown job instead. Any earlier confirmation and
        // close job are cancelled first so only one pending flow exists.
        if (timeUntilEndOfCallInMillis <= 60_000) {
            viewState.showActivityConfirmation(timeUntilEndOfCallInMillis)
        } else {
            activityConfirmationJob = presenterScope.launch {
                runActivityConfirmationCountdown(timeUntilEndOfCallInMillis)
            }
        }
    }

    internal fun closeRoomDueToInactiveCallWithDelay(timeUntilEndOfCallInMillis: Long) {
        cancelRoomDueToInactiveCallJob()
        closeRoomDueToInactiveCallJob = presenterScope.launch {
            runInactiveCallCloseDelay(timeUntilEndOfCallInMillis)
        }
    }

    internal fun closeRoomDueToInactiveCall() {
        // Cancels the confirmation and its close job before closing, so neither fires after the
        // room is gone.
        cancelActivityConfirmation()
        closeRoomWithError(CloseRoomCause.INACTIVE_CALL)
    }

    /**
     * Cancels both pending jobs and hides the dialog, leaving no confirmation flow running.
     */
    internal fun cancelActivityConfirmation() {
        cancelRoomDueToInactiveCallJob()
        cancelActivityConfirmationJob()
        viewState.hideActivityConfirmation()
    }

    private fun closeUserList() {
        userListControlModel.closeUserList(meetingRoomData.roomId)
    }

    private fun updateChatPresence() {
        val chatAccess = ChatAccess(meetingRoomData.unwrap())

        when {
            chatAccess.isChatAllowed() -> initChat()
            // Covers every case of isChatAllowed, so the chat is either initialised or destroyed
            // on each call.
            !chatAccess.isChatAllowed() -> destroyChat()
        }
    }

    private fun initChat() {
        presenterScope.launch {
            // Shown before connecting so the menu reflects the current, not-yet-connected state.
            showChatAvailability()

            // Returns early when a chat channel already exists, so repeated presence updates do
            // not initialise the chat twice.
            if (isConnectedToChatChannel()) return@launch
            val chatAccess = ChatAccess(meetingRoomData.unwrap())

            val space = meetingRoomData.space
            // Access is checked again inside the coroutine because room data may change between
            // the launch and this point.
            if (!chatAccess.isChatAllowed()) return@launch

            // Subscribes before initChat so events raised during initialisation are not missed.
            subscribeToChatInitializationEvents()

            val result = chatCoreModel.initChat(
                space = space,
                roomId = meetingRoomData.roomId,
                userId = meetingRoomData.userId,
                username = meetingRoomData.usernameInRoom
            )

            when (result) {
                is ExecutionResult.Success -> {
                    chatCoreModel.chatChannel?.let { viewState.showChatPolls(it.polls) }
                    // Called again after success because availability depends on chatChannel,
                    // which is only set once initialisation completes.
                    showChatAvailability()
                }

                is ExecutionResult.Error -> showChatAvailability(hasInitializationError = true)
            }
        }
    }

    private fun openChat() {
        val chatUsers = chatCoreModel.chatUsers
        val chatChannel = chatCoreModel.chatChannel
        val chatDownloadManager = chatCoreModel.chatDownloadManager

        // All three chat parts are required to open the chat; if any is null the failure is logged
        // and the chat is marked unavailable in the UI.
        if (chatUsers != null && chatChannel != null && chatDownloadManager != null) {
            viewState.openChat(chatChannel, chatUsers, chatDownloadManager)
        } else {
            logger.logChatUnavailable()
            showChatAvailability(hasInitializationError = true)
        }
    }

    private fun showChatAvailability(hasInitializationError: Boolean = false) {
        val chatAccess = ChatAccess(meetingRoomData.unwrap())

        // Chat is available only with no initialisation error, access granted and a live channel;
        // any one failing hides it.
        val isChatAvailable =
            !hasInitializationError && chatAccess.isChatAvailable() && isConnectedToChatChannel()

        meetingRoomData.setChatAvailable(isChatAvailable)

        viewState.showChatAvailability(meetingRoomData.unwrap())

        updateRoomMenu()
    }

    private fun isConnectedToChatChannel() = chatCoreModel.chatChannel != null
}
