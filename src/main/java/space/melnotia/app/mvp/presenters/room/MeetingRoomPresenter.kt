/*
 * Drives the meeting-room screen: it reacts to view events and engine, channel and gateway
 * callbacks, updates a shared MeetingRoomDataWrapper, and then re-renders by passing
 * meetingRoomData.unwrap() to viewState. The connection does not start on attach.
 * onContinueConnectionToRoomEventReceived runs doInitialSetup, which loads the space, creates the
 * local participant, fetches tokens and then connects the instant-events gateway and the room.
 * Channel status callbacks then start, stop or restart the session. A few flags (channel active,
 * restarting, engine initialised, camera switching, page dragging) and several cancellable jobs
 * hold the state that sits outside meetingRoomData. Leaving the room always passes through
 * destroyMelnoTiaEngine, whose callback removes every listener before the caller's continuation
 * runs.
 */
package space.melnotia.app.mvp.presenters.room

import android.content.Intent
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.entities.metric.MetricActionType
import space.melnotia.app.analytics.entities.metric.MetricType
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalyticsHandler
import space.melnotia.app.auth.Authenticator
import space.melnotia.app.auth.centrifuge.RoomCentrifugeAuthenticator
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.CloseRoomCause
import space.melnotia.app.data.entities.room.MediaSourceType
import space.melnotia.app.data.entities.room.MediaSourcesDisablingData
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomAuditoryType
import space.melnotia.app.data.entities.room.RoomRole
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause.POST_CONNECTION_SETUP
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause.PRE_CONNECTION_SETUP
import space.melnotia.app.data.entities.room.StopScreenSharingCause
import space.melnotia.app.data.entities.room.access.CameraAccess
import space.melnotia.app.data.entities.room.access.ChatAccess
import space.melnotia.app.data.entities.room.access.MicrophoneAccess
import space.melnotia.app.data.entities.room.access.RoomRecordingAccess
import space.melnotia.app.data.entities.room.access.ScreenSharingAccess
import space.melnotia.app.data.entities.room.access.SupportButtonAccess
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.call.CallRestriction
import space.melnotia.app.data.entities.room.call.RelatedCallInfo
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.data.extensions.avatarUrl
import space.melnotia.app.data.extensions.canFinishCallForEveryoneOrDefault
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.data.extensions.isValid
import space.melnotia.app.data.extensions.name
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsGateway
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsObserver
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.debug.descriptions.mvp.presenters.MeetingRoomPresenterLogger
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.domain.results.auth.ParticipantAuthenticationExecutionResult
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult.Error
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult.Success
import space.melnotia.app.events.base.RoomIsClosedWithErrorEvent
import space.melnotia.app.mvp.models.app.AppFocusEvent
import space.melnotia.app.mvp.models.app.AppFocusModel
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.mvp.models.conference_service.ConferenceServiceControlModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.instant_event.InstantEventsModel
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.OnMelnoTiaEngineDestroyCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.StartLocalAudioSourceCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.StartLocalCameraVideoSourceCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.StartLocalScreenSharingVideoSourceCallback
import space.melnotia.app.mvp.models.notifications.NotificationsModel
import space.melnotia.app.mvp.models.plans.TariffPlansModel
import space.melnotia.app.mvp.models.quality_assessment.QualityAssessmentModel
import space.melnotia.app.mvp.models.room.RoomModel
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModel
import space.melnotia.app.mvp.models.room.record.RoomRecordModel
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlEvent
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.models.user_list.UserListControlModel
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.notifications.NotificationCause
import space.melnotia.app.ui.data.entities.room.LocalParticipant
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.ParticipantsScrollState
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.SoundTrigger
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingsSharedData
import space.melnotia.sdk.channel.ChannelError
import space.melnotia.sdk.channel.ChannelSessionStatus
import space.melnotia.sdk.engine.MelnoTiaEngineError
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.media.MediaSourceId
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect
import space.melnotia.sdk.view.VideoRenderer

/**
 * Every view call goes through viewState, the Moxy view-state proxy, and all coroutines run in
 * presenterScope or in the separate connectToRoomScope. Beyond the models it is given, the
 * presenter owns helper objects (navigator, tariff and call-time checkers, recorder, analytics)
 * that get their callbacks from this instance while it is being constructed.
 */
class MeetingRoomPresenter(
    meetingRoomData: MeetingRoomData,
    private val mediaSettings: MediaSettings,
    internal val melnoTiaModel: MelnoTiaModel,
    private val instantEventsModel: InstantEventsModel,
    private val userModel: UserModel,
    private val spacesModel: SpacesModel,
    private val eventsModel: EventsModel,
    private val qualityAssessmentModel: QualityAssessmentModel,
    private val roomModel: RoomModel,
    private val roomAuthenticationModel: RoomAuthenticationModel,
    private val tariffPlansModel: TariffPlansModel,
    private val roomRecordModel: RoomRecordModel,
    private val chatCoreModel: ChatCoreModel,
    private val notificationsModel: NotificationsModel,
    private val screenSharingControlModel: ScreenSharingControlModel,
    private val visualEffectsModel: VisualEffectsModel,
    private val staticInfoModel: StaticInfoModel,
    private val launchDarklyConfigModel: LaunchDarklyConfigModel,
    internal val conferenceServiceControlModel: ConferenceServiceControlModel,
    private val userListControlModel: UserListControlModel,
    private val appFocusModel: AppFocusModel
) : BasePresenter<MeetingRoomView>() {

    private companion object {
        const val ACTIVITY_CONFIRMATION_DURATION_IN_MILLIS = 60_000L
        const val DELAY_BETWEEN_DRAGGING_PARTICIPANT_PAGES_IN_MILLIS = 500L
        const val RESTART_SESSION_DELAY_IN_MILLIS = 2_000L
        /**
         * TimeUnit turns these into milliseconds: 5 seconds gives 5 000, 20 seconds gives 20 000
         * and 1 minute gives 60 000. They are plain vals because a function call cannot initialise
         * a const.
         */
        val DELAY_BEFORE_EVENT_SENDING_IN_MILLIS = TimeUnit.SECONDS.toMillis(5)
        val DELAY_BEFORE_USER_METRICS_EVENT_SENDING_IN_MILLIS = TimeUnit.SECONDS.toMillis(20)
        val DELAY_BEFORE_USER_PRESENCE_EVENT_SENDING_IN_MILLIS = TimeUnit.MINUTES.toMillis(1)
    }

    /**
     * Each job holds one launched coroutine so that its cancel or unsubscribe helper can cancel it
     * and then set it back to null. A cancel on a null job does nothing.
     */
    private var activityConfirmationJob: Job? = null
    private var appFocusEventsJob: Job? = null
    private var chatInitializationEventsJob: Job? = null
    private var closeRoomDueToInactiveCallJob: Job? = null
    private var participantsPageDraggingJob: Job? = null
    private var screenSharingControlEventsJob: Job? = null

    /**
     * Written only by the app-focus handlers. It is read when deciding whether to post a system
     * notification about a room change or a force-stopped screen share.
     */
    private var isAppFocused = false
    /**
     * Set only in onChannelStatusReceived, and true only for STARTED. Metric timers, the
     * chat-message metric, reaction metrics and screen-sharing availability depend on it.
     */
    private var isChannelSessionActive = false
    /**
     * Stops restartSession from scheduling a second restart while one is pending. reconnectToRoom
     * clears it, so a later failure can schedule a new restart.
     */
    private var isSessionRestarting = false
    /**
     * Set right after initMelnoTiaEngine and cleared in the destroy callback.
     * destroyMelnoTiaEngine returns early while it is false, and focus events only restart video
     * while it is true.
     */
    private var isMelnoTiaEngineInitialised = false
    /**
     * Raised when the camera position is switched while camera video is on. It is cleared by the
     * position-changed callback or by stopLocalVideo, and settings camera selections are ignored
     * while it is set.
     */
    private var isCameraPositionChanging = false
    /**
     * True from a DRAGGING scroll state until 500 ms after IDLE. While it is set, page entry
     * handlers only update bookkeeping and resume flags and leave starting the video to the
     * post-scroll coroutine.
     */
    private var isParticipantPageDragging = false

    // Property initializers below see the raw constructor parameter; members see this wrapper.
    internal val meetingRoomData = MeetingRoomDataWrapper(meetingRoomData)

    /**
     * Each listener is created once and kept, so unsubscribing passes the same instance that was
     * subscribed.
     *
     * This is a var, unlike the other listeners, so the callback can be replaced after
     * construction.
     */
    private var currentAudioRouteChangesCallback =
        createCurrentAudioRouteChangesListener()
    /**
     * The engine error, camera position and instant-events listeners are registered in
     * doInitialSetup and startCommunicationInRoom and removed in the engine-destroy callback, so
     * the field instance is what both calls must receive.
     */
    private val engineErrorListener = createEngineErrorListener()
    private val cameraPositionChangesListener = createCameraPositionChangesListener()
    private val instantEventsObserver: InstantEventsObserver = createInstantEventsObserver()
    /**
     * onBackPressed and the end-call button reach room closing only through this navigator. It
     * gets presenterScope and two navigator objects whose behaviour is defined elsewhere.
     */
    internal val roomNavigator = RoomNavigator(
        meetingRoomData,
        mediaSettings,
        spacesModel,
        staticInfoModel,
        presenterScope,
        ShowAnotherRoomNavigator,
        CloseRoomWithConfirmationNavigator
    )

    /**
     * The checker receives two callbacks into this presenter: one closes the room with a
     * CloseRoomCause, and one pushes a new tariff plan back through setCurrentTariffPlan.
     * doInitialSetup starts its checks and onDestroy destroys it.
     */
    private val tariffPlanRestrictionsChecker = MeetingRoomTariffPlanRestrictionsChecker(
        meetingRoomData.room,
        meetingRoomData.currentTariffPlan,
        tariffPlansModel,
        ::closeRoomWithError,
        ::setCurrentTariffPlan
    )

    /**
     * The three view callbacks are bound references created at construction. The last lambda runs
     * when the timer expires, and closing then goes through the feedback path.
     */
    private val callTimeRestrictionChecker = MeetingRoomCallTimeRestrictionChecker(
        presenterScope,
        viewState::showCallRestrictionTimer,
        viewState::hideCallRestrictionTimer,
        viewState::updateCallRestrictionTimer,
        {
            onCallRestrictionTimerFinished()
        }
    )

    /**
     * Recorder state changes come back through showRoomRecorderState. When the tariff plan
     * changes, setCurrentTariffPlan hands the recorder a freshly built RoomRecordingAccess,
     * because the recorder holds its own access object.
     */
    internal val roomRecorder = RoomRecorder(
        meetingRoomData.room,
        RoomRecordingAccess(meetingRoomData),
        roomRecordModel,
        presenterScope,
        { recorderState ->
            showRoomRecorderState(recorderState)
        }
    )

    /**
     * Connection work runs here, not in presenterScope, so reconnectToRoom can cancel just the
     * in-flight connection coroutines with cancelChildren and keep the scope usable.
     * cancelConnectToRoomJobs cancels the scope and sets it to null; after that every ?.launch is
     * skipped.
     */
    private var connectToRoomScope: CoroutineScope? = CoroutineScope(Dispatchers.Main)

    /**
     * Created after the fields above, so the analytics helper can read them while it is built.
     *
     * The handler's actions read viewState, userModel and meetingRoomData lazily, each time they
     * are invoked. Because of that, declaration order against other properties does not matter for
     * them.
     */
    internal val analytics: MeetingRoomAnalyticsHandler = createMeetingRoomAnalytics()
    /**
     * Receives the presenter itself, so it is declared last among the fields.
     */
    internal val logger = MeetingRoomPresenterLogger(this)

    /**
     * Subscribing to focus events comes first so that the focus flag is current before any media
     * is started. After attach, only cached data, the waiting-room state and periodic analytics
     * are set up; connecting waits for onContinueConnectionToRoomEventReceived.
     */
    override fun onFirstViewAttach() {
        subscribeToAppFocusEvents()
        clearDefaultRoomIfNeed()
        super.onFirstViewAttach()
        subscribeToCarrotQuest()
        analytics.sendRoomOpenedAnalyticsEvent()
        loadCachedData()
        initWaitingRoom()
        sendUserMetricsAnalyticsEventWithDelay()
        sendUserPresenceAnalyticsEventWithDelay()
        viewState.showConferenceNotification(meetingRoomData.getRoomType())
        viewState.checkBluetoothPermission()
    }

    /**
     * super.onDestroy runs first; moxy then cancels presenterScope, so coroutines the checkers and
     * recorder started there are already cancelled before their own destroy calls. The MelnoTia
     * engine is torn down last, after the chat, connection jobs and recorder.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyChat()
        cancelConnectToRoomJobs()
        qualityAssessmentModel.destroy()
        tariffPlanRestrictionsChecker.destroy()
        callTimeRestrictionChecker.stopCallRestrictionTimer()
        roomRecorder.destroy()
        // This does nothing when the engine was never initialised. Otherwise teardown finishes in
        // the engine's destroy callback, which also unsubscribes every listener.
        ensureDestroyMelnoTiaEngine()
    }

    fun onContinueConnectionToRoomEventReceived() {
        // In the shown code, this is the only place that starts doInitialSetup and so the whole
        // connection sequence.
        doInitialSetup()
    }

    fun onMicActivityStatusSwitchButtonClicked() {
        // The microphone state sent to analytics is read after the switch, from whether a local
        // audio source is stored at that moment.
        switchLocalAudioByMeetingRoomData()
        analytics.sendMicrophoneStateEvent(isMicOnInMeetingRoomData())
    }

    fun onCameraActivityStatusSwitchButtonClicked() {
        switchLocalVideoByMeetingRoomData()
        analytics.sendCameraStateEvent(isCameraVideoOnInMeetingRoomData())
    }

    fun onCameraSwitchButtonClicked() {
        analytics.sendCameraSwitchClickedEvent()
        switchLocalCameraSource()
    }

    /**
     * With a local sharing source present, the press sends a false sharing state and only shows
     * the screen-sharing controls. Otherwise it sends true and asks the view to start; the source
     * is created only when a StartScreenSharing event reaches startLocalScreenSharingVideoSource.
     */
    fun onScreenSharingButtonClicked() {
        when {
            meetingRoomData.hasLocalParticipantScreenSharingVideoSource() -> {
                analytics.sendScreenSharingStateEvent(false)
                showScreenSharingControls()
            }
            else -> {
                analytics.sendScreenSharingStateEvent(true)
                startScreenSharing()
            }
        }
    }

    /**
     * Any state other than READY, RECORDING or PAUSED is ignored, so presses during a
     * transition do nothing.
     */
    fun onRoomRecordingSwitchButtonClicked() {
        when (meetingRoomData.roomRecorderState) {
            RoomRecorderState.READY -> {
                analytics.sendRoomRecordStartEvent()
                roomRecorder.startRecording()
            }
            RoomRecorderState.RECORDING, RoomRecorderState.PAUSED -> {
                analytics.sendRoomRecordStopEvent()
                roomRecorder.stopRecording()
            }
            else -> Unit
        }
    }

    /**
     * RECORDING leads to pause and PAUSED leads to resume. READY and transitional states are
     * ignored, so this button never starts or stops a recording.
     */
    fun onRoomRecordingPauseSwitchButtonClicked() {
        when (meetingRoomData.roomRecorderState) {
            RoomRecorderState.RECORDING -> {
                analytics.sendRoomRecordPauseEvent()
                roomRecorder.pauseRecording()
            }
            RoomRecorderState.PAUSED -> {
                analytics.sendRoomRecordResumeEvent()
                roomRecorder.resumeRecording()
            }
            else -> Unit
        }
    }

    fun onRoomMenuButtonClicked() {
        viewState.showRoomMenu(meetingRoomData.unwrap())
    }

    fun onSupportButtonClicked() {
        analytics.sendRoomSupportEvent()
        viewState.showSupport(meetingRoomData.roomInvitationLink)
    }

    fun onRefreshButtonClick(cause: SessionConnectionErrorCause) {
        // INITIAL_SETUP is the cause reported when loading the space failed, so refresh repeats
        // that load. Any other cause restarts the session with no delay, unless a restart is
        // already pending.
        when (cause) {
            SessionConnectionErrorCause.INITIAL_SETUP -> loadSpaceAndConnectToRoom()
            else -> restartSession(0)
        }
    }

    fun onShowRoomFromLinkEvent(roomAlias: String) {
        // The user-info input is shown only after the engine has been torn down. If the engine was
        // never initialised, the callback never runs.
        destroyMelnoTiaEngine {
            viewState.showUserInfoInput(roomAlias)
        }
    }

    fun onParticipantsPageScrollStateChanged(scrollState: ParticipantsScrollState) {
        createPeersVideoAfterScrolling(scrollState)
    }

    /**
     * The page bookkeeping is saved before the fullscreen check, so the page lists stay accurate
     * even while fullscreen owns the video.
     * restorePageParticipantsStateAfterHidFullscreenParticipant reads them later.
     */
    fun onParticipantGetInOnCurrentPageBypassingActivePage(participantId: ParticipantId) {
        meetingRoomData.saveParticipantIdOnCurrentPage(participantId)
        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) return
        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)
        // The consumer is flagged so it can resume at once. The video itself is started outright,
        // not resumed, and only when no page drag is in progress.
        shouldResumePeerVideoImmediately(sdkParticipantId, videoLabels, shouldResume = true)
        if (isParticipantPageDragging) return
        startPeerVideo(sdkParticipantId, videoLabels)
    }

    fun onParticipantGetOutFromCurrentPageBypassingActivePage(participantId: ParticipantId) {
        // Unlike the other exit handlers, this one removes the participant from the active page
        // and stops the video, not just suspending it.
        meetingRoomData.removeParticipantIdOnActivePage(participantId)
        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) return
        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)
        shouldResumePeerVideoImmediately(sdkParticipantId, videoLabels, shouldResume = false)
        stopPeerVideo(sdkParticipantId, videoLabels)
    }

    /**
     * Entering the active page starts video without touching the immediate-resume flag. During a
     * drag, the post-scroll coroutine starts it instead.
     */
    fun onParticipantGetInOnActivePage(participantId: ParticipantId) {
        meetingRoomData.saveParticipantIdOnActivePage(participantId)
        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) return
        if (isParticipantPageDragging) return
        startPeerVideo(participantId.sdkParticipantId, meetingRoomData.getVideoLabelsForParticipantFromPage(participantId))
    }

    // <editor-fold defaultstate="collapsed" desc="Callbacks">
    fun onParticipantGetOutFromActivePage(participantId: ParticipantId) {
        // Leaving the active page stops the peer's page video for every label. A participant whose
        // video is on fullscreen keeps streaming.
        meetingRoomData.removeParticipantIdOnActivePage(participantId)

        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) {
            return
        }

        stopPeerVideo(
            participantId.sdkParticipantId,
            meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)
        )
    }

    /**
     * The non-bypassing variant resumes where possible. startOrResumePeerVideo starts a label
     * whose producer data is in stock and otherwise resumes a consumable one.
     */
    fun onParticipantGetInOnCurrentPage(participantId: ParticipantId) {
        meetingRoomData.saveParticipantIdOnCurrentPage(participantId)

        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) {
            return
        }

        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)

        shouldResumePeerVideoImmediately(
            sdkParticipantId,
            videoLabels,
            shouldResume = true
        )

        if (isParticipantPageDragging) {
            return
        }

        startOrResumePeerVideo(sdkParticipantId, videoLabels)
    }

    fun onParticipantGetOutFromCurrentPage(participantId: ParticipantId) {
        // Leaving the current page records the participant as being on the active page. Its video
        // labels are then started when producer data is in stock and suspended otherwise, and are
        // not stopped.
        meetingRoomData.saveParticipantIdOnActivePage(participantId)

        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) {
            return
        }

        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)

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
        // Page participants are restored before clearing, because the restore reads the fullscreen
        // participant's video labels from meetingRoomData, and clearFullscreenInfo would remove
        // them.
        participantId?.also(::restorePageParticipantsStateAfterHidFullscreenParticipant)
        meetingRoomData.clearFullscreenInfo()
    }

    fun onControlsVisibilityChanged(isVisible: Boolean) {
        // The state is inverted: hidden controls are reported as fullscreen enabled.
        analytics.sendRoomFullscreenStateEvent(isEnabled = !isVisible)
    }

    fun onAudioRouteSwitchClicked() {
        analytics.sendDeviceSettingsDialogOpenEvent()
        viewState.showAudioSettings()
    }

    fun onSettingsButtonClicked() {
        // This is a snapshot for the settings screen. Later changes reach the settings through the
        // showCamera…ForSettings view calls.
        val sharedData = MeetingRoomSettingsSharedData(
            meetingRoomData.currentCameraPosition,
            meetingRoomData.isVideoStreamingAllowedForLocalParticipant,
            meetingRoomData.hasLocalParticipantCameraVideoSource()
        )
        viewState.showSettings(sharedData)
    }

    fun onBackCameraSelectedFromSettings() {
        // Launched because cameraSelectedFromSettings is a suspend function, even though the steps
        // shown in it do not suspend.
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
        // When camera video is off, nothing happens. Otherwise the toggle stops video and also
        // writes false into mediaSettings.isVideoEnabled.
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
        // setParticipantToFullscreen leaves the data in whatever state the wrapper decides, which
        // may be hidden. updateParticipantFullscreen then shows or hides the view and adjusts
        // video quality to match.
        setParticipantToFullscreen(participant)
        updateParticipantFullscreen()
    }

    fun onDemonstrationFullscreenStateRequestedToChange() {
        // With no displayed demonstration the request is ignored. Otherwise the flag is flipped,
        // and the demonstration is read again for the view call that matches the new value.
        if (meetingRoomData.getDisplayedDemonstration() == null) {
            return
        }

        meetingRoomData.isDisplayedDemonstrationOnFullScreen = !meetingRoomData.isDisplayedDemonstrationOnFullScreen

        val isDisplayedDemonstrationOnFullScreen = meetingRoomData.isDisplayedDemonstrationOnFullScreen
        when {
            isDisplayedDemonstrationOnFullScreen -> viewState.showFullscreenDemonstration(meetingRoomData.getDisplayedDemonstration()!!)
            !isDisplayedDemonstrationOnFullScreen -> viewState.hideFullscreenDemonstration(meetingRoomData.getDisplayedDemonstration()!!)
        }
    }

    fun onBroadcastDemonstrationLoadingError(demonstration: Demonstration) {
        // A failed broadcast demonstration clears every displayed demonstration and its fullscreen
        // flag, then falls back to the participant grid.
        logger.logBroadcastDemonstrationLoadingError(meetingRoomData.roomId, demonstration)

        hideAllDemonstrations()
        showParticipants()
        viewState.showBroadcastDemonstrationLoadingError()
    }

    fun onReactionsButtonClicked() {
        viewState.showReactions(meetingRoomData.unwrap())
    }

    fun onReactionClicked(reaction: Reaction) {
        // HAND is a toggle with its own state and animation. Any other reaction is sent only if it
        // converts to a ReactionType; when the conversion gives null, nothing is sent, counted or
        // animated.
        when (reaction) {
            Reaction.HAND -> onHandReactionClicked()
            else -> reaction.convertToReactionType()?.let {
                sendReactionAnalyticsEvent(it)
                sendReaction(it)
                showOutcomingReactionAnimation(reaction)
            }
        }
    }

    fun onUsersButtonClicked() {
        // The list screen is opened first and then given the current data. showParticipants keeps
        // the same list up to date afterwards.
        val roomId = meetingRoomData.roomId

        viewState.showUserList(roomId)
        userListControlModel.updateUserList(roomId, meetingRoomData.unwrap())
    }

    fun onChatButtonClicked() {
        analytics.sendChatStateEvent(isEnabled = true)

        openChat()
    }

    fun onChatMessageSent(message: String) {
        // Chat messages count toward metrics only while the channel session is active.
        if (isChannelSessionActive) {
            analytics.updateMeetingRoomMetrics(MetricType.CHAT_MESSAGES_COUNT)
        }
    }

    fun onVisibleRemoteUIParticipantsCollected(participants: List<RemoteParticipant>) {
        sendConnectedToRoomAnalyticsEvent(participants)
    }

    fun onAnnouncementClosed(announcementId: String?) {
        // A saved id stops updateAnnouncementsOnScreen from showing that announcement again. A
        // null id is not saved.
        announcementId?.also(meetingRoomData::saveShownAnnouncementId)
    }

    fun onAnnouncementButtonClicked(announcement: Announcement) {
        analytics.sendAnnouncementButtonClicked(meetingRoomData.unwrap(), announcement)
    }

    fun onWaitingRoomClosed() {
        // Call-related data (start time, restrictions, announcements, demonstrations) is loaded
        // only once the waiting room closes.
        loadCurrentCallRelatedData()
    }

    fun onEndCallButtonClicked() {
        // The end-call analytics event is sent only for a room without a parentRoomId. Closing
        // then follows the same path as the back button.
        val room = meetingRoomData.room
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
        // Confirmed closing signs a temporary user out and shows feedback, once the engine has
        // been destroyed.
        closeRoomWithFeedback()
    }

    fun onEndCallForEveryoneConfirmed() {
        // Only an error result changes the screen, by showing its message. Other results end the
        // coroutine without further action here.
        presenterScope.launch {
            when (val result = roomModel.finishCall(meetingRoomData.room)) {
                is ExecutionResult.Error -> viewState.showFinishCallError(result.message)
                else -> {}
            }
        }
    }

    fun onCallActivityConfirmed() {
        // Cancelling first removes both the pending countdown and the delayed inactive-call close,
        // so a confirmation cannot be followed by a close.
        cancelActivityConfirmation()
        melnoTiaModel.confirmActivity()
    }

    fun onVisualEffectApplied() {
        // The effect list is reloaded from the model before being applied, so the camera source
        // gets the just-applied selection.
        presenterScope.launch {
            getVisualEffects()
            melnoTiaModel.updateVisualEffects(meetingRoomData.visualEffects, VideoSourceType.CAMERA)
        }
    }

    fun onStartWebinarButtonClicked() {
        // Clearing the out-of-screen flag before sendShownInGrid means the engine sends data that
        // already shows the user in the grid. The webinar description is then recomputed for the
        // new speaker count.
        meetingRoomData.isLocalUserOutOfScreen = false
        melnoTiaModel.sendShownInGrid(meetingRoomData.unwrap())
        updateWebinarDescription()
        showParticipants()
    }

    fun onStayWebinarAdminButtonClicked() {
        // With isChooseStayWebinarAdmin set, updateWebinarDescription stops offering the role
        // choice.
        meetingRoomData.isChooseStayWebinarAdmin = true
        updateWebinarDescription()
    }
    // </editor-fold>

    private fun subscribeToAppFocusEvents() {
        // The collection lives in presenterScope. It is also cancelled explicitly in the
        // engine-destroy callback, so focus events stop driving media once the engine is gone.
        appFocusEventsJob = presenterScope.launch {
            appFocusModel.subscribeToAppFocusEvents().collect { event ->
                when (event) {
                    AppFocusEvent.Focused -> onAppBecameFocused()
                    AppFocusEvent.Unfocused -> onAppBecameUnfocused()
                }
            }
        }
    }

    private fun unsubscribeFromAppFocusEvents() {
        appFocusEventsJob?.cancel()
        appFocusEventsJob = null
    }

    fun onAppBecameFocused() {
        isAppFocused = true

        // Video is only turned back on once the engine exists; before initMelnoTiaEngine runs,
        // a focus event only records the flag.
        if (isMelnoTiaEngineInitialised) {
            setLocalVideoOn(isVideoOnInInitialState())
        }
        if (isChannelSessionActive) {
            startMetricsTimer(MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB)
        }
    }

    fun onAppBecameUnfocused() {
        // Stopping video here leaves mediaSettings untouched. On refocus, onAppBecameFocused reads
        // mediaSettings.isVideoEnabled again, so camera video returns only if the user had it on.
        // For example, video on and then unfocused gives a stopped source but isVideoEnabled still
        // true, so video is on again after focus.
        isAppFocused = false

        setLocalVideoOn(false)
        stopMetricsTimer(MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB)
    }

    /**
     * currentCameraPosition is only set when the model succeeds; an error result leaves it as it
     * was.
     */
    private suspend fun getCurrentCameraPosition() {
        val result = melnoTiaModel.getCurrentCameraPosition()
        val data = (result as? ExecutionResult.Success<CameraPosition>)?.data ?: return
        meetingRoomData.currentCameraPosition = data
    }

    /**
     * Unchecked cast: a non-Success result (the repository gives none) would throw instead of
     * leaving visualEffects empty.
     */
    private suspend fun getVisualEffects() {
        val result = visualEffectsModel.getVisualEffects()
        val data = (result as ExecutionResult.Success<List<VisualEffect>>).data
        meetingRoomData.visualEffects = data
    }

    /**
     * Проверяет, требуется ли ожидание аппрува для локального пользователя.
     */
    private fun initWaitingRoom() {
        // When no approval is needed, the full room UI is built here. Otherwise only the
        // waiting-room view is drawn, and updateWaitingRoomStatus builds the rest once the
        // approval changes.
        if (meetingRoomData.isNotRequiredToApproveLocalUserJoin()) {
            disableWaitingRoomMode()
        }
        updateWaitingRoom()
    }

    fun updateWaitingRoomStatus(peerAppData: PeerAppData) {
        // A null or unchanged approval returns early, so peer data that repeats does not run the
        // room setup again.
        val joinApproval = peerAppData.joinApproval
            ?: return
        if (joinApproval == meetingRoomData.localUserJoinApproval) {
            return
        }
        meetingRoomData.localUserJoinApproval = joinApproval

        // When the new approval turns the waiting room off, chat, room UI and local media start in
        // that order. The waiting-room view is updated in every case.
        if (meetingRoomData.isWaitingRoomOff()) {
            updateChatPresence()
            disableWaitingRoomMode()
            startCommunicationInRoom()
        }
        updateWaitingRoom()
    }

    private fun disableWaitingRoomMode() {
        melnoTiaModel.proceedSuspendedRoomChannel()
        showRoomInfo()
        showLocalUserMovedToRoomMessage()
        updateWebinarDescription()
        showRoomControls()
        updateRoomMenu()
        getRoomInvitationLink()
        updateParticipantFullscreen()
        // An empty list clears any stored demonstrations, hides them on screen and shows the
        // participants. The real list arrives with loadCurrentCallRelatedData.
        updateDemonstrationsOnScreen(emptyList())
        // Visible remote participants are collected 5 000 ms later for the media-tracks analytics
        // event.
        delayedCollectVisibleUIRemoteParticipants()
        showQualityAssessmentIfNeed()
    }

    private fun updateWaitingRoom() {
        viewState.updateWaitingRoom(meetingRoomData.unwrap())
    }

    private fun showRoomInfo() {
        viewState.showRoomInfo(meetingRoomData.unwrap())
    }

    private fun showLocalUserMovedToRoomMessage() {
        viewState.showLocalUserMovedToRoomMessage(meetingRoomData.unwrap())
    }

    fun showRoomControls() {
        viewState.showRoomControls(meetingRoomData.unwrap())
    }

    fun updateRoomMenu() {
        viewState.updateRoomMenu(meetingRoomData.unwrap())
    }

    /**
     * Order matters: the engine is initialised before anything that calls melnoTiaModel with
     * media, and communication starts here only when no join approval is pending; otherwise
     * updateWaitingRoomStatus starts it later.
     */
    private fun doInitialSetup() {
        initInstantEventGateway()
        subscribeToReceiveInstantEvents()
        initMelnoTiaEngine()
        subscribeToReceiveEngineErrors()
        // This launches its own coroutine and returns at once, so the tariff check and
        // communication start below run before the space is loaded.
        loadSpaceAndConnectToRoom()
        tariffPlanRestrictionsChecker.checkRestrictionsByCurrentTariffPlan()
        if (meetingRoomData.isWaitingRoomOff()) {
            startCommunicationInRoom()
        }
    }

    private fun initMelnoTiaEngine() {
        // The flag is set right after the call returns; whether the engine really started is not
        // checked here.
        melnoTiaModel.initMelnoTiaEngine(meetingRoomData.room)
        isMelnoTiaEngineInitialised = true
    }

    private fun startCommunicationInRoom() {
        presenterScope.launch {
            // Camera position is fetched before showLocalDataByInitialState because
            // startLocalVideo returns early while currentCameraPosition is null. The current audio
            // route is shown before subscribing to route changes.
            showLocalUserName()
            getCurrentCameraPosition()
            showLocalDataByInitialState()
            getAndShowCurrentAudioRoute()
            subscribeToCurrentAudioRouteChanges()
            subscribeToCameraPositionChanges()
            subscribeToScreenSharingControlEvents()
        }
    }

    private fun showLocalUserName() {
        showParticipants()
    }

    private fun showLocalDataByInitialState() {
        // Both states come from mediaSettings, so they reflect the user's last toggle, or what
        // updateMediaSettingForReconnectToRoom saved before a reconnect.
        setLocalVideoOnByInitialState()
        setLocalAudioOnByInitialState()
    }

    private fun loadSpaceAndConnectToRoom() {
        presenterScope.launch {
            // A Success with an invalid space and an Error both report INITIAL_SETUP, which
            // onRefreshButtonClick maps back to this method. Only a valid space moves on to the
            // config update and participant creation.
            val result = spacesModel.getSpace(spaceId = meetingRoomData.spaceId)
            if (result is ExecutionResult.Success) {
                val data = result.data
                if (!data.isValid()) {
                    showRoomConnectionError(cause = SessionConnectionErrorCause.INITIAL_SETUP)
                    return@launch
                }
                meetingRoomData.space = data
                updateRoomByLaunchDarklyConfig()
                createLocalParticipantAndConnectToRoom()
            } else if (result is ExecutionResult.Error) {
                showRoomConnectionError(error = result.message, cause = SessionConnectionErrorCause.INITIAL_SETUP)
            }
        }
    }

    private fun updateRoomByLaunchDarklyConfig() {
        // The space is passed to the config model before its flag is read, so the pause
        // availability matches this space. Room controls are re-rendered to show or hide the pause
        // button.
        launchDarklyConfigModel.updateSpace(meetingRoomData.space)

        launchDarklyConfigModel.isCloudRecordPauseAvailable.let {
            meetingRoomData.isRoomRecordPauseAvailable = it
            showRoomControls()
        }
    }

    private fun createLocalParticipantAndConnectToRoom() {
        // The analytics event is sent before the scope check, so it goes out even when
        // connectToRoomScope is null and nothing is launched.
        sendCreateLocalParticipantAnalyticsEvent()

        connectToRoomScope?.launch {
            // Outcomes: Success with a participant stores it and continues to authentication;
            // Success with null, or NotFound, schedules a restart; Default shows a
            // PRE_CONNECTION_SETUP error. Other results are ignored.
            when (val result = melnoTiaModel.createLocalParticipant(meetingRoomData.unwrap())) {
                is Success -> {

                    val participant = result.participant

                    if (participant == null) {
                        restartSession()
                        return@launch
                    } else {
                        setLocalParticipantData(participant)
                        fetchParticipantAuthenticationData()
                    }

                    // Chat presence is updated only after authentication and the room connect call
                    // have run, and only outside the waiting room. Otherwise
                    // updateWaitingRoomStatus does it later.
                    if (meetingRoomData.isWaitingRoomOff()) {
                        updateChatPresence()
                    }
                }

                is Error.Default -> {
                    logger.logCreateLocalParticipantError(result.message)
                    showRoomConnectionError(
                        error = result.message,
                        cause = PRE_CONNECTION_SETUP
                    )
                }

                is Error.NotFound -> {
                    logger.logCreateLocalParticipantError(result.message)
                    restartSession()
                }

                else -> { /* do nothing */
                }
            }
        }
    }

    private suspend fun fetchParticipantAuthenticationData() {
        // On success, the instant-events connection is awaited before the room connect starts.
        // InvalidTicket tears the engine down and returns to the media settings for the room
        // alias, or closes the room when there is no alias.
        when (val result =
            roomAuthenticationModel.fetchParticipantAuthenticationData(meetingRoomData.unwrap())) {
            is ParticipantAuthenticationExecutionResult.Success -> {
                val centrifugeToken = result.authenticationData.centrifugeToken
                connectToInstantEvent(centrifugeToken)

                val signalingToken = result.authenticationData.signalingToken
                connectToRoom(signalingToken)
            }

            is ParticipantAuthenticationExecutionResult.Error.Default -> {
                logger.logUpdateSdkAuthTokenError(result.message)
                showRoomConnectionError(result.message, PRE_CONNECTION_SETUP)
            }

            is ParticipantAuthenticationExecutionResult.Error.NotFound -> {
                logger.logUpdateSdkAuthTokenError(result.message)
                restartSession()
            }

            is ParticipantAuthenticationExecutionResult.Error.InvalidTicket -> {
                logger.logUpdateSdkAuthTokenError(result.message)
                closeRoomAndShowWaitingRoom()
            }

            else -> { /* do nothing */
            }
        }
    }

    private fun connectToRoom(token: String) {
        // ConnectToRoomObserver(this) is passed as the callback; it holds a reference to this
        // presenter.
        melnoTiaModel.connectToRoom(
            meetingRoomData = meetingRoomData.unwrap(),
            signalingToken = token,
            callback = ConnectToRoomObserver(this)
        )
    }

    fun checkMaxParticipantsInRoomRestriction() {
        // A null participant count is checked as 0.
        tariffPlanRestrictionsChecker.checkMaxParticipantsInRoomRestriction(
            meetingRoomData.participantsCountInRoom ?: 0
        )
    }

    private fun delayedCollectVisibleUIRemoteParticipants() {
        // The delay is 5 000 ms, taken from DELAY_BEFORE_EVENT_SENDING_IN_MILLIS. The analytics
        // handler also calls this through its repeat action.
        presenterScope.launch {
            delay(DELAY_BEFORE_EVENT_SENDING_IN_MILLIS)
            viewState.collectVisibleRemoteParticipants()
        }
    }

    fun checkMediaStatusConsistencyForLocalPeer() {
        checkAudioStatusConsistencyForLocalPeer()
        checkVideoStatusConsistencyForLocalPeer()
    }

    private fun checkAudioStatusConsistencyForLocalPeer() {
        // Nothing happens unless access differs from the stored flag. For example, when access
        // goes from true to false with the mic on, the flag becomes false and the mic is stopped,
        // and stopLocalAudio re-renders; in every other changed case only the participants are
        // re-rendered.
        val microphoneAccess = MicrophoneAccess(meetingRoomData.unwrap())
        val isMicrophoneAvailable = microphoneAccess.hasMicrophoneAccess()

        if (isMicrophoneAvailable == meetingRoomData.isAudioStreamingAllowedForLocalParticipant) return

        meetingRoomData.isAudioStreamingAllowedForLocalParticipant = isMicrophoneAvailable

        if (!isMicrophoneAvailable && isMicOnInMeetingRoomData()) {
            stopLocalAudio()
        } else {
            showParticipants()
        }
    }

    private fun checkVideoStatusConsistencyForLocalPeer() {
        // Same rule as for audio, and the settings camera item is enabled or disabled only when
        // access actually changed, because the early return comes first.
        val cameraAccess = CameraAccess(meetingRoomData.unwrap())
        val isCameraAvailable = cameraAccess.hasCameraAccess()

        if (isCameraAvailable == meetingRoomData.isVideoStreamingAllowedForLocalParticipant) return

        meetingRoomData.isVideoStreamingAllowedForLocalParticipant = isCameraAvailable

        if (!isCameraAvailable && isCameraVideoOnInMeetingRoomData()) {
            stopLocalVideo()
        } else {
            showParticipants()
        }

        when {
            isCameraAvailable -> {
                viewState.showCameraEnabledForSettings()
            }

            isCameraAvailable.not() -> {
                viewState.showCameraDisabledForSettings()
            }
        }
    }

    fun joinRoom() {
        // Without local participant data, the join turns into a delayed session restart.
        if (meetingRoomData.hasLocalParticipantData().not()) {
            restartSession()
            return
        }

        val room = meetingRoomData.room

        // takeUnless gives RoomTicket(null) when parentRoomId is set, and null when it is missing,
        // so the elvis falls back to the stored ticket. A room with a parent therefore joins with
        // an empty ticket and any other room with its own ticket.
        val ticket =  RoomTicket(null).takeUnless { room.parentRoomId == null } ?: meetingRoomData.ticket!!

        // A missing local participant at this point ends the join without a restart or an error.
        val localParticipant = meetingRoomData.localParticipant ?: return

        // Launched in connectToRoomScope so that a reconnect cancels a join still in flight.
        connectToRoomScope?.launch {
            spacesModel.joinRoom(
                room = room,
                ticket = ticket,
                participant = localParticipant,
                callback = JoinRoomCallback
            )
        }
    }

    fun loadCurrentCall() {
        val room = meetingRoomData.room

        // onError reports a POST_CONNECTION_SETUP error to the user, while onFailure schedules a
        // delayed restart; both are logged the same way.
        roomModel.getCurrentCall(room, object : RoomModel.GetCurrentCallCallback {
            override fun onSuccess(data: CallInfo) {
                setCurrentCallInfo(data)
                sendGetActiveCallAnalyticsEvents(data.id)
                analytics.sendInitialUserMetricsAnalyticsEvent(meetingRoomData.unwrap())
            }

            override fun onError(error: String) {
                logger.logGetRoomActiveCallError(error)
                showRoomConnectionError(
                    error = error,
                    cause = POST_CONNECTION_SETUP
                )
            }

            override fun onFailure(error: String) {
                logger.logGetRoomActiveCallError(error)
                restartSession()
            }
        })
    }

    fun loadCurrentCallRelatedData() {
        val room = meetingRoomData.room

        roomModel.getCurrentCallRelatedData(room, object : RoomModel.GetCurrentCallRelatedDataCallback {
            // Missing lists become empty, so a call with no announcements or demonstrations hides
            // whatever is on screen.
            override fun onSuccess(data: RelatedCallInfo) {
                saveCallStartedTime(data.callStartedDate)
                updateCallRestrictions(data.restriction)
                updateAnnouncementsOnScreen(data.announcements.orEmpty())
                updateDemonstrationsOnScreen(data.demonstrations.orEmpty())
            }

            // A failure is only logged, and the screen keeps its current announcements,
            // demonstrations and timer.
            override fun onError(error: String) {
                logger.logGetCurrentCallRelatedDataError(error)
            }
        })
    }

    /********************************************************************
     ********************* Методы для времени начала звонка *************
     *****************************************************************/

    private fun saveCallStartedTime(date: Date?) {
        meetingRoomData.callStartedDate = date
    }

    /********************************************************************
     ********************* Методы для ограничений по времени звонка ******
     *****************************************************************/

    fun updateCallRestrictions(callRestriction: CallRestriction?) {
        // The checker decides from the restriction and the room data whether the timer is shown,
        // updated or hidden.
        callTimeRestrictionChecker.updateCallRestrictionTimer(callRestriction, meetingRoomData.unwrap())
    }

    fun onCallRestrictionTimerFinished() {
        // An expired call-time limit closes the room through the same feedback path as a confirmed
        // close.
        closeRoomWithFeedback()
    }

    /********************************************************************
     ********************* Методы для AudioRoute ************************
     *****************************************************************/

    private fun getAndShowCurrentAudioRoute() {
        // Only onSuccess is handled, so a failed lookup leaves the shown route unchanged.
        melnoTiaModel.getCurrentAudioRoute(object : MelnoTiaModel.GetAudioRouteCallback {
            override fun onSuccess(data: AudioRoute) {
                showCurrentAudioRoute(data)
            }
        })
    }

    private fun createCurrentAudioRouteChangesListener(): MelnoTiaModel.CurrentAudioRouteChangedCallback {
        return object : MelnoTiaModel.CurrentAudioRouteChangedCallback {
            override fun onCurrentAudioRouteChanged(currentAudioRoute: AudioRoute) {
                showCurrentAudioRoute(currentAudioRoute)
            }
        }
    }

    private fun subscribeToCurrentAudioRouteChanges() {
        melnoTiaModel.subscribeToCurrentAudioRouteChanges(currentAudioRouteChangesCallback)
    }

    private fun unsubscribeFromCurrentAudioRouteChanges() {
        melnoTiaModel.unsubscribeFromCurrentAudioRouteChanges(currentAudioRouteChangesCallback)
    }

    /********************************************************************
     ********************* Методы для CameraPosition ********************
     *****************************************************************/

    private fun createCameraPositionChangesListener(): MelnoTiaModel.CameraPositionChangedCallback {
        return object : MelnoTiaModel.CameraPositionChangedCallback {
            /**
             * The position and mirroring are always updated, but the view is refreshed only while
             * camera video is on. Clearing isCameraPositionChanging here ends the block on
             * settings camera selection.
             */
            override fun onCameraPositionChanged(position: CameraPosition) {
                meetingRoomData.currentCameraPosition = position
                setMirroredState()
                if (isCameraVideoOnInMeetingRoomData()) {
                    updateAndShowCameraPosition(position)
                }
                isCameraPositionChanging = false
            }
        }
    }

    private fun subscribeToCameraPositionChanges() {
        melnoTiaModel.subscribeToCameraPositionChanges(cameraPositionChangesListener)
    }

    private fun unsubscribeFromCameraPositionChanges() {
        melnoTiaModel.unsubscribeFromCameraPositionChanges(cameraPositionChangesListener)
    }

    /********************************************************************
     ********************* Методы для получения ошибок ******************
     *****************************************************************/

    private fun createEngineErrorListener(): MelnoTiaModel.EngineErrorReceiveCallback {
        return object : MelnoTiaModel.EngineErrorReceiveCallback {
            override fun onErrorReceived(error: MelnoTiaEngineError) {
                // ConnectionFailed resets the recorder and shows a CONNECTION error;
                // SessionIsNotInitialized reconnects at once without re-applying local media; an
                // unsupported SDK version tears down and shows its own screen. Other errors are
                // ignored.
                when (error) {
                    MelnoTiaEngineError.ConnectionFailed -> {
                        roomRecorder.resetCurrentState()
                        showRoomConnectionError(cause = SessionConnectionErrorCause.CONNECTION)
                    }
                    MelnoTiaEngineError.SessionIsNotInitialized -> {
                        restartUninitializedSession()
                    }
                    MelnoTiaEngineError.SdkVersionNotSupported -> showUnsupportedSdkVersionScreen()
                    else -> Unit
                }
            }
        }
    }

    private fun subscribeToReceiveEngineErrors() {
        melnoTiaModel.subscribeToReceiveEngineErrors(engineErrorListener)
    }

    private fun unsubscribeFromReceiveEngineErrors() {
        melnoTiaModel.unsubscribeFromReceiveEngineErrors(engineErrorListener)
    }

    /********************************************************************
     ********************* Методы для работы со звуком ******************
     *****************************************************************/

    private fun setLocalAudioOnByInitialState() {
        setLocalAudioOn(isMicOnInInitialState())
    }

    fun switchLocalAudioByMeetingRoomData() {
        // The new value is written to mediaSettings so that reconnects and refocus reuse the
        // user's choice. For example, with the mic on, newMicOn is false, isAudioEnabled becomes
        // false and the source is stopped.
        val newMicOn = !isMicOnInMeetingRoomData()
        mediaSettings.isAudioEnabled = newMicOn
        setLocalAudioOn(newMicOn)
    }

    private fun setLocalAudioOn(isMicOn: Boolean) {
        if (isMicOn) {
            startLocalAudio()
        } else {
            stopLocalAudio()
        }
    }

    /********************************************************************
     ********************* Методы для работы с видео ********************
     *****************************************************************/

    private fun setLocalVideoOnByInitialState() {
        setLocalVideoOn(isVideoOnInInitialState())
    }


    fun switchLocalVideoByMeetingRoomData() {
        // Same toggle as for audio; mediaSettings.isVideoEnabled is what onAppBecameFocused and
        // later reconnects read.
        val newVideoOn = !isCameraVideoOnInMeetingRoomData()
        mediaSettings.isVideoEnabled = newVideoOn
        setLocalVideoOn(newVideoOn)
    }

    private fun setLocalVideoOn(isVideoOn: Boolean) {
        if (isVideoOn) {
            startLocalVideo()
        } else {
            stopLocalVideo()
        }
    }

    private fun switchLocalCameraSource() {
        presenterScope.launch {
            // With no known position nothing happens. The flag is raised only while video is on,
            // and the new position is stored before the engine call so the `!!` reads the value
            // just set.
            val oldPosition = meetingRoomData.currentCameraPosition ?: return@launch
            val newPosition = when (oldPosition) {
                CameraPosition.FRONT -> CameraPosition.BACK
                CameraPosition.BACK -> CameraPosition.FRONT
            }
            if (isCameraVideoOnInMeetingRoomData()) {
                isCameraPositionChanging = true
            }
            updateAndShowCameraPosition(newPosition)
            melnoTiaModel.setCameraPosition(meetingRoomData.currentCameraPosition!!)
        }
    }

    private fun startOrResumePeerVideo(participantId: String, labels: List<MediaLabel>) {
        val peer = meetingRoomData.findPeerByParticipantId(participantId) ?: return
        labels.forEach {
            // Per label: producer data in stock leads to start, a consumable label leads to
            // resume, and any other label is left alone.
            if (peer.sdkPeer.hasProducerDataInStock(it)) {
                melnoTiaModel.startPeerVideo(peer, it)
            } else if (peer.sdkPeer.canConsumeVideo(it)) {
                melnoTiaModel.proceedPeerVideo(peer, it)
            }
        }
    }

    private fun startOrSuspendPeerVideo(participantId: String, labels: List<MediaLabel>) {
        val peer = meetingRoomData.findPeerByParticipantId(participantId) ?: return
        labels.forEach {
            // Unlike startOrResumePeerVideo, a label without producer data in stock is always
            // suspended.
            if (peer.sdkPeer.hasProducerDataInStock(it)) {
                melnoTiaModel.startPeerVideo(peer, it)
            } else {
                melnoTiaModel.suspendPeerVideo(peer, it)
            }
        }
    }

    private fun startPeerVideo(participantId: String, labels: List<MediaLabel>) {
        // A participant id with no matching peer makes all of these helpers silent no-ops.
        val peer = meetingRoomData.findPeerByParticipantId(participantId) ?: return
        labels.forEach { melnoTiaModel.startPeerVideo(peer, it) }
    }

    private fun stopPeerVideo(participantId: String, labels: List<MediaLabel>) {
        val peer = meetingRoomData.findPeerByParticipantId(participantId) ?: return
        labels.forEach { melnoTiaModel.stopPeerVideo(peer, it) }
    }

    private fun shouldResumePeerVideoImmediately(
        participantId: String,
        labels: List<MediaLabel>,
        shouldResume: Boolean,
    ) {
        val peer = meetingRoomData.findPeerByParticipantId(participantId) ?: return
        // The flag is set on the SDK peer for each label, and the later start or resume calls read
        // it there.
        labels.forEach { peer.sdkPeer.setIsVideoConsumerCanBeImmediatelyResumed(it, shouldResume) }
    }

    fun startPeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer: Peer,
        label: MediaLabel,
        rearrangementAction: () -> Unit,
    ) {
        // Page membership is read before and after rearrangementAction. `== true` treats a null
        // answer as not on the page. Video starts only for a CAMERA label that stayed on the
        // active page or on the current page, or for any label whose video is on fullscreen; for
        // example, SCREEN_VIDEO that stays on the current page but is not fullscreen is not
        // started.
        val participantOnFullscreenId = meetingRoomData.getParticipantIdFromPage(peer.id, label) ?: return
        val wasParticipantOnActivePage = meetingRoomData.isParticipantOnActivePage(participantOnFullscreenId)
        val wasParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        rearrangementAction()
        val isParticipantOnActivePage = meetingRoomData.isParticipantOnActivePage(participantOnFullscreenId)
        val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        val wasParticipantOnActiveAndCurrentPage = wasParticipantOnActivePage == true && isParticipantOnActivePage == true
        val wasParticipantOnCurrentAndCurrentPage = wasParticipantOnCurrentPage == true && isParticipantOnCurrentPage == true
        val wasOnPageAndOnPage = wasParticipantOnActiveAndCurrentPage || wasParticipantOnCurrentAndCurrentPage
        val isParticipantOnPage = label == MediaLabel.CAMERA && wasOnPageAndOnPage
        val isParticipantOnFullscreen =
            meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantOnFullscreenId)

        if (isParticipantOnPage || isParticipantOnFullscreen) {
            melnoTiaModel.startPeerVideo(peer, label)
        }
    }

    fun resumePeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer: Peer,
        label: MediaLabel,
        rearrangementAction: () -> Unit,
    ) {
        val participantOnFullscreenId = meetingRoomData.getParticipantIdFromPage(peer.id, label) ?: return
        // Only the current page counts here, for any label. The peer is resumed when it stayed on
        // the current page through the rearrangement or its video is on fullscreen.
        val wasParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        rearrangementAction()
        val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)

        val isParticipantOnPage = wasParticipantOnCurrentPage == true && isParticipantOnCurrentPage == true
        val isParticipantOnFullscreen =
            meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantOnFullscreenId)

        if (isParticipantOnPage || isParticipantOnFullscreen) {
            melnoTiaModel.proceedPeerVideo(peer, label)
        }
    }

    fun suspendPeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer: Peer,
        label: MediaLabel,
        rearrangementAction: () -> Unit,
    ) {
        val participantOnFullscreenId = meetingRoomData.getParticipantIdFromPage(peer.id, label) ?: return
        // Same test as the resume variant, but it suspends: a participant that stayed on the
        // current page, or whose video is on fullscreen, is suspended after the rearrangement.
        val wasParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        rearrangementAction()
        val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)

        val isParticipantOnPage = wasParticipantOnCurrentPage == true && isParticipantOnCurrentPage == true
        val isParticipantOnFullscreen =
            meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantOnFullscreenId)

        if (isParticipantOnPage || isParticipantOnFullscreen) {
            melnoTiaModel.suspendPeerVideo(peer, label)
        }
    }

    private fun restorePageParticipantsStateAfterHidFullscreenParticipant(fullscreenParticipantId: ParticipantId) {
        val peerId = fullscreenParticipantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForFullscreenParticipant(fullscreenParticipantId)
        // Only page entries that share the fullscreen participant's video labels are revisited;
        // labels without a page entry are dropped by mapNotNull.
        val pageParticipants = videoLabels.mapNotNull { label ->
            meetingRoomData.getParticipantIdFromPage(peerId, label)
        }
        pageParticipants.forEach { pageParticipant ->
            val pageParticipantLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(pageParticipant)
            val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(pageParticipant)
            // Each NotNull name holds true when the participant is not known to be on that page,
            // whether the answer was false or null.
            val isOnCurrentPageNotNull = isParticipantOnCurrentPage != true
            val isParticipantOnActivePage = meetingRoomData.isParticipantOnActivePage(pageParticipant)
            val isOnActivePageNotNull = isParticipantOnActivePage != true
            // Cases: on neither page, its video stops; off the current page but on the active
            // page, it loses the immediate-resume flag and is started or suspended; on the current
            // page, nothing changes and the page video keeps playing.
            if (isOnCurrentPageNotNull && isOnActivePageNotNull) {
                stopPeerVideo(peerId, pageParticipantLabels)
            } else if (isOnCurrentPageNotNull) {
                shouldResumePeerVideoImmediately(peerId, pageParticipantLabels, false)
                startOrSuspendPeerVideo(peerId, pageParticipantLabels)
            }
        }
    }

    /********************* Методы для управления рендерингом видео участников ******************/
    private fun stopParticipantVideoRendering(participant: Participant, label: MediaLabel?, renderer: VideoRenderer) {
        when (participant) {
            is LocalParticipant -> stopLocalParticipantVideoRendering(participant, renderer)
            is RemoteParticipant -> stopRemoteParticipantVideoRendering(participant, label, renderer)
        }
    }

    private fun startParticipantVideoRendering(participant: Participant, label: MediaLabel?, renderer: VideoRenderer) {
        when (participant) {
            is LocalParticipant -> startLocalParticipantVideoRendering(participant, renderer)
            is RemoteParticipant -> startRemoteParticipantVideoRendering(participant, label, renderer)
        }
    }

    private fun stopRemoteParticipantVideoRendering(
        participant: RemoteParticipant,
        label: MediaLabel?,
        renderer: VideoRenderer,
    ) {
        // Without a label there is no consumer to look up, so rendering for a remote participant
        // is skipped.
        if (label == null) return
        val peer = participant.findPeerWithConsumer(label) ?: return
        melnoTiaModel.stopRemoteVideoRendering(peer, label, renderer)
    }

    private fun startRemoteParticipantVideoRendering(
        participant: RemoteParticipant,
        label: MediaLabel?,
        renderer: VideoRenderer,
    ) {
        if (label == null) return
        val peer = participant.findPeerWithConsumer(label) ?: return
        melnoTiaModel.startRemoteVideoRendering(peer, label, renderer)
    }

    private fun startLocalParticipantVideoRendering(participant: LocalParticipant, renderer: VideoRenderer) {
        // A local participant without a video source has nothing to render.
        val videoSource = participant.videoSource ?: return
        melnoTiaModel.startLocalVideoRendering(videoSource, renderer)
    }

    private fun stopLocalParticipantVideoRendering(participant: LocalParticipant, renderer: VideoRenderer) {
        val videoSource = participant.videoSource ?: return
        melnoTiaModel.stopLocalVideoRendering(videoSource, renderer)
    }

    /* Local Media Sources Handler */

    private fun startLocalAudio() {
        // The access and waiting-room checks run before the engine is asked, so in the waiting
        // room no audio source is ever created.
        if (!MicrophoneAccess(meetingRoomData.unwrap()).hasMicrophoneAccess()) return

        if (meetingRoomData.isWaitingRoomOn()) return

        melnoTiaModel.startLocalAudioSource(object : StartLocalAudioSourceCallback {
            override fun onLocalAudioSourceStarted(audioSource: AudioSource) {
                meetingRoomData.localParticipantAudioSource = audioSource

                // Access is checked again once the source exists, because it may have been revoked
                // while starting. Since the source is already stored, the toggle turns it off and
                // writes false to mediaSettings.isAudioEnabled.
                if (!MicrophoneAccess(meetingRoomData.unwrap()).hasMicrophoneAccess()) {
                    switchLocalAudioByMeetingRoomData()
                    return
                }

                showParticipants()
                updateLocalParticipantOnFullscreenIfNeed()

                // Before the session starts the timer is not started here; onSessionStarted starts
                // it for an existing audio source.
                if (isChannelSessionActive)
                    startMetricsTimer(MetricType.ACTIVE_MICROPHONE_DURATION)
            }
        })
    }

    private fun stopLocalAudio() {
        // Without a stored source this returns before the metrics stop, so stopping twice sends
        // only one STOP.
        val localParticipantAudioSource = meetingRoomData.localParticipantAudioSource ?: return

        melnoTiaModel.stopLocalAudioSource(localParticipantAudioSource)

        meetingRoomData.localParticipantAudioSource = null

        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()

        stopMetricsTimer(MetricType.ACTIVE_MICROPHONE_DURATION)
    }

    private fun startLocalVideo() {
        if (!CameraAccess(meetingRoomData.unwrap()).hasCameraAccess()) return

        if (meetingRoomData.currentCameraPosition == null) return

        if (meetingRoomData.isWaitingRoomOn()) return

        // An existing camera source ends the call, so focus events or settings that call this
        // again do not create a second source.
        if (meetingRoomData.hasLocalParticipantCameraVideoSource()) return

        melnoTiaModel.startLocalCameraVideoSource(
            meetingRoomData.visualEffects,
            VideoSourceType.CAMERA,
            object : StartLocalCameraVideoSourceCallback {
                override fun onLocalCameraVideoSourceStarted(videoSource: VideoSource) {
                    meetingRoomData.localParticipantCameraVideoSource = videoSource

                    // Same re-check as for audio: with access lost during start, the toggle stops
                    // the just-stored source and writes false to isVideoEnabled.
                    // currentCameraPosition was checked non-null before the start.
                    if (!CameraAccess(meetingRoomData.unwrap()).hasCameraAccess()) {
                        switchLocalVideoByMeetingRoomData()
                        return
                    }

                    viewState.showCameraOnForSettings(meetingRoomData.currentCameraPosition!!)

                    showParticipants()
                    updateLocalParticipantOnFullscreenIfNeed()

                    if (isChannelSessionActive)
                        startMetricsTimer(MetricType.ACTIVE_CAMERA_DURATION)
                }
            }
        )
    }

    private fun stopLocalVideo() {
        val localParticipantCameraVideoSource = meetingRoomData.localParticipantCameraVideoSource
            ?: return

        melnoTiaModel.stopLocalCameraVideoSource(
            localParticipantCameraVideoSource,
            VideoSourceType.CAMERA
        )

        meetingRoomData.localParticipantCameraVideoSource = null

        // Clearing the flag here keeps settings camera selection from staying blocked once video
        // is off.
        isCameraPositionChanging = false

        viewState.showCameraOffForSettings()

        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()

        stopMetricsTimer(MetricType.ACTIVE_CAMERA_DURATION)
    }

    /* Screen Sharing Control Events Handler */

    private fun subscribeToScreenSharingControlEvents() {
        // The job is kept so destroyMelnoTiaEngine can cancel it; a second call replaces the
        // reference without cancelling the earlier job.
        screenSharingControlEventsJob = presenterScope.launch {
            screenSharingControlModel
                .subscribeToScreenSharingControlEvents()
                .collect { event -> onScreenSharingControlEventReceived(event) }
        }
    }

    private fun unsubscribeFromScreenSharingControlEvents() {
        screenSharingControlEventsJob?.cancel()
        screenSharingControlEventsJob = null
    }

    internal fun onScreenSharingControlEventReceived(event: ScreenSharingControlEvent) {
        // Each event maps to one handler. Only StartScreenSharing carries data, the projection
        // permission Intent.
        when (event) {
            is ScreenSharingControlEvent.StartScreenSharing ->
                startLocalScreenSharingVideoSource(event.mediaProjectionPermissionResult)

            is ScreenSharingControlEvent.StopScreenSharing ->
                stopLocalScreenSharingVideoSource()

            is ScreenSharingControlEvent.UpdateScreenSharingOrientation ->
                updateLocalScreenSharingVideoSourceOrientation()

            is ScreenSharingControlEvent.EnableScreenSharingControls ->
                showScreenSharingControls()
        }
    }

    /* Local Screen Sharing Handler */

    private fun startLocalScreenSharingVideoSource(mediaProjectionPermissionResult: Intent) {
        // Without availability the user sees a missing-permission message and no source is
        // started.
        if (!isScreenSharingAvailable()) {
            viewState.showScreenSharingPermissionIsMissingMessage()
            return
        }

        melnoTiaModel.startLocalScreenSharingVideoSource(
            mediaProjectionPermissionResult,
            object : StartLocalScreenSharingVideoSourceCallback {
                override fun onLocalScreenSharingVideoSourceStarted(videoSource: VideoSource) {
                    meetingRoomData.localParticipantScreenSharingVideoSource = videoSource

                    // The check passes false for an existing sharing source because the source was
                    // just stored and would otherwise count against itself.
                    if (!isScreenSharingAvailableAfterStart()) {
                        stopScreenSharing(StopScreenSharingCause.NO_PERMISSION)
                        return
                    }

                    showScreenSharingAvailability()
                }
            }
        )
    }

    private fun stopLocalScreenSharingVideoSource() {
        // With no stored source nothing happens; otherwise the source is stopped and cleared
        // before availability is recomputed.
        val localParticipantScreenSharingVideoSource =
            meetingRoomData.localParticipantScreenSharingVideoSource ?: return

        melnoTiaModel.stopLocalScreenSharingVideoSource(localParticipantScreenSharingVideoSource)

        meetingRoomData.localParticipantScreenSharingVideoSource = null

        showScreenSharingAvailability()
    }

    private fun updateLocalScreenSharingVideoSourceOrientation() {
        melnoTiaModel.updateLocalScreenSharingVideoSourceOrientation()
    }

    /* Screen Sharing View Handler */

    private fun showScreenSharingControls() {
        viewState.showScreenSharingControls()
    }

    private fun startScreenSharing() {
        viewState.startScreenSharing()
    }

    internal fun stopScreenSharing(cause: StopScreenSharingCause? = null) {
        // The view is asked to stop only while a local sharing source exists; cause may be null.
        if (isScreenSharingVideoOnInMeetingRoomData()) viewState.stopScreenSharing(cause)
    }

    internal fun showScreenSharingAvailability() {
        // The value is stored before the view call because the view reads it from the unwrapped
        // data, and the room menu is refreshed from the same data.
        meetingRoomData.isScreenSharingAvailable = isScreenSharingAvailable()

        viewState.showScreenSharingAvailability(meetingRoomData.unwrap())

        updateRoomMenu()
    }

    private fun isScreenSharingAvailable(): Boolean {
        return ScreenSharingAccess(meetingRoomData.unwrap()).isScreenSharingAvailable(
            hasLocalParticipantScreenSharingVideoSource = meetingRoomData.hasLocalParticipantScreenSharingVideoSource(),
            isChannelSessionActive = isChannelSessionActive,
            totalNumberOfRemoteDemonstrations = meetingRoomData.getTotalNumberOfRemoteDemonstrations()
        )
    }

    private fun isScreenSharingAvailableAfterStart(): Boolean {
        return ScreenSharingAccess(meetingRoomData.unwrap()).isScreenSharingAvailable(
            hasLocalParticipantScreenSharingVideoSource = false,
            isChannelSessionActive = isChannelSessionActive,
            totalNumberOfRemoteDemonstrations = meetingRoomData.getTotalNumberOfRemoteDemonstrations()
        )
    }

    /* Room Recorder State Handler */

    internal fun showRoomRecorderState(state: RoomRecorderState) {
        // Pause availability depends on the recorder state, so it is compared before and after
        // storing the new state. Room controls are re-rendered only when it flips, while the
        // recorder view and menu are refreshed every time.
        val roomRecordPauseAvailable = RoomRecordingAccess(meetingRoomData.unwrap()).isRoomRecordPauseAvailable()

        meetingRoomData.roomRecorderState = state

        if (roomRecordPauseAvailable != RoomRecordingAccess(meetingRoomData.unwrap()).isRoomRecordPauseAvailable())
            showRoomControls()

        viewState.showRoomRecorderState(meetingRoomData.unwrap())

        updateRoomMenu()
    }

    /* Disable Local Participant Media Sources Handler */

    internal fun disableLocalParticipantMediaSources(data: MediaSourcesDisablingData) {
        // A request started by this user is ignored, and so is one missing either list. Only a
        // participant matching an auditory type loses media.
        if (data.initiatorUserId == meetingRoomData.userId) return

        val auditoryTypes = data.auditoryTypes ?: return
        val mediaSourceTypes = data.mediaSourceTypes ?: return

        if (!isLocalParticipantBelongsToAuditoryTypes(auditoryTypes)) return

        disableLocalParticipantMediaSources(mediaSourceTypes)
    }

    // Any auditory type of the list that the local participant belongs to decides
    private fun isLocalParticipantBelongsToAuditoryTypes(auditoryTypes: List<RoomAuditoryType>): Boolean {
        for (auditoryType in auditoryTypes) {
            // An empty list, or one that the participant belongs to no type of, yields false.
            val belongs = when (auditoryType) {
                RoomAuditoryType.ALL -> true

                RoomAuditoryType.GUESTS -> meetingRoomData.room.role == RoomRole.GUEST

                RoomAuditoryType.USERS -> meetingRoomData.room.role == RoomRole.USER

                RoomAuditoryType.SPEAKERS -> meetingRoomData.room.role == RoomRole.SPEAKER

                // The moderator check uses hasModeratorRights on the room, not equality with one
                // role.
                RoomAuditoryType.MODERATORS -> meetingRoomData.room.hasModeratorRights()
            }
            if (belongs) return true
        }

        return false
    }

    private fun disableLocalParticipantMediaSources(mediaSourceTypes: List<MediaSourceType>) {
        // Only sources that are on are switched off, and the switch also writes false into
        // mediaSettings. A type repeated in the list acts once, because the second pass finds the
        // source already off.
        for (mediaSourceType in mediaSourceTypes) {
            if (mediaSourceType == MediaSourceType.CAMERA && isCameraVideoOnInMeetingRoomData()) {
                switchLocalVideoByMeetingRoomData()

                viewState.showCameraDisabledForSettings()
                viewState.showMediaForceStoppedMessage(MediaLabel.CAMERA)

            } else if (mediaSourceType == MediaSourceType.MICROPHONE && isMicOnInMeetingRoomData()) {
                switchLocalAudioByMeetingRoomData()

                viewState.showMediaForceStoppedMessage(MediaLabel.MICROPHONE)
            }
        }
    }

    /* Destroy Engine Handler */

    private fun destroyMelnoTiaEngine(onDestroyed: () -> Unit) {
        // When the engine is not initialised this returns without calling onDestroyed, so callers'
        // continuations (closing, feedback, navigation) do not run.
        if (!isMelnoTiaEngineInitialised) return

        melnoTiaModel.destroyMelnoTiaEngine(object : OnMelnoTiaEngineDestroyCallback {
            override fun onMelnoTiaEngineDestroyed() {
                // Inside the callback the flag is cleared first and every subscription is removed
                // before onDestroyed, so the caller's view change happens with no listener still
                // active.
                isMelnoTiaEngineInitialised = false

                closeUserList()
                unsubscribeFromReceiveInstantEvents()
                // Uses a scope not tied to the presenter so the gateway disconnect can still run
                // when presenterScope is already cancelled, as in onDestroy.
                MainScope().launch { disconnectAfterEngineDestroyed() }
                unsubscribeFromReceiveEngineErrors()
                unsubscribeFromCurrentAudioRouteChanges()
                unsubscribeFromCameraPositionChanges()
                unsubscribeFromScreenSharingControlEvents()
                unsubscribeFromAppFocusEvents()

                onDestroyed()
            }
        })
    }

    /* Update Fullscreen Handler */

    internal fun updatePeerFullscreenParticipantIfNeeded(peerId: PeerId) {
        // Only a peer currently on fullscreen matters. A peer that no longer exists turns
        // fullscreen to hidden before the update.
        if (!meetingRoomData.isPeerOnFullscreen(peerId)) return

        if (meetingRoomData.getPeer(peerId) == null) meetingRoomData.setFullscreenAsHidden()

        updateParticipantFullscreen()
    }

    internal fun updateRemoteParticipantOnFullscreenIfNeed() {
        // Remote fullscreen is refreshed only when fullscreen is shown and the local participant
        // is not the one on it.
        if (meetingRoomData.isFullscreenVisible() && !isLocalParticipantOnFullscreen())
            updateParticipantFullscreen()
    }

    internal fun updateLocalParticipantOnFullscreenIfNeed() {
        if (isLocalParticipantOnFullscreen()) updateParticipantFullscreen()
    }

    /* Cached Data Loader */

    private fun loadCachedData() {
        // The external id and cached feature permissions are set synchronously, so later access
        // checks see them. Visual effects load in the background.
        val externalUserId = userModel.getExternalUserId()
        meetingRoomData.setUserExternalId(externalUserId)

        meetingRoomData.featurePermission = staticInfoModel.getCachedFeaturePermissions(
            role = meetingRoomData.room.role,
            roomType = meetingRoomData.room.type
        )

        presenterScope.launch { getVisualEffects() }
    }

    /* Tariff Plan Handler */

    internal fun setCurrentTariffPlan(tariffPlan: TariffPlan) {
        // The plan is stored first because the new RoomRecordingAccess, chat availability and
        // sharing availability are all computed from meetingRoomData.
        meetingRoomData.currentTariffPlan = tariffPlan

        roomRecorder.updateRoomRecordingAccess(RoomRecordingAccess(meetingRoomData.unwrap()))

        showChatAvailability()
        showScreenSharingAvailability()
    }

    private fun getRoomInvitationLink() {
        val room = meetingRoomData.room

        // Only success stores a link. Without one, support and link copying use whatever
        // roomInvitationLink already holds.
        spacesModel.getRoomInvitationLink(room, object : SpacesModel.GetRoomInvitationLinkCallback {
            override fun onSuccess(data: String) {
                meetingRoomData.roomInvitationLink = data
            }
        })
    }

    private fun setCurrentCallInfo(callInfo: CallInfo?) {
        // Each call info change, including null on reconnect, re-runs the participant-limit check.
        meetingRoomData.setCurrentCallInfo(callInfo)
        checkMaxParticipantsInRoomRestriction()
    }

    internal fun updateRemotePeerInMeetingRoomData(peer: Peer) {
        meetingRoomData.updateRemotePeer(peer)
    }

    private fun setLocalParticipantData(participant: space.melnotia.app.data.entities.room.Participant?) {
        // Null is passed on reconnect so hasLocalParticipantData is false until a new participant
        // is created.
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

    private fun setParticipantToFullscreen(participant: Participant) {
        meetingRoomData.setParticipantToFullscreen(participant)
        // Analytics gets the visibility that results, since the wrapper may have hidden
        // fullscreen. Only a shown fullscreen gets the immediate-resume flag and start-or-resume
        // for its labels.
        val isFullscreenVisible = meetingRoomData.isFullscreenVisible()
        analytics.sendSlotFullSizeStateEvent(isFullscreenVisible)
        if (isFullscreenVisible) {
            val fullscreenParticipantId = participant.id.sdkParticipantId
            val videoLabels = meetingRoomData.getVideoLabelsForFullscreenParticipant(participant.id)
            shouldResumePeerVideoImmediately(fullscreenParticipantId, videoLabels, shouldResume = true)
            startOrResumePeerVideo(fullscreenParticipantId, videoLabels)
        }
    }

    internal fun showParticipants() {
        // In the waiting room nothing is rendered, so neither the user list nor the grid shows
        // room participants.
        if (meetingRoomData.isWaitingRoomOn()) return

        userListControlModel.updateUserList(meetingRoomData.roomId, meetingRoomData.unwrap())
        viewState.showParticipants(meetingRoomData.unwrap())
        updateRoomMenu()
    }

    internal fun hideParticipantFullscreenWithoutAnimation() {
        // Hides fullscreen without animation and then applies it to the view and video quality.
        meetingRoomData.setFullscreenAsHidden(isAnimationRequired = false)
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
     * Skipped when the local participant is on fullscreen or the fullscreen peer is unknown.
     */
    private fun updateRemoteFullscreenParticipantVideoQuality(isFullscreenVisible: Boolean) {
        if (isLocalParticipantOnFullscreen()) return

        val fullscreenParticipantId = meetingRoomData.getSdkFullscreenParticipantId() ?: return
        val isScreenSharingOnFullscreen = meetingRoomData.isScreenSharingOnFullscreen()
        val peer = meetingRoomData.findPeerByParticipantId(fullscreenParticipantId) ?: return

        val isScreenSharingSource = peer.sdkPeer.isConsumingVideo(MediaLabel.SCREEN_VIDEO)
        val isCameraSource = peer.sdkPeer.isConsumingVideo(MediaLabel.CAMERA)
        val hasScreenSharingAndCameraSource = isScreenSharingSource && isCameraSource

        // Hiding gives quality that is high only in webinar rooms. Showing a peer that consumes
        // only one source raises all its video. With both sources consumed, for example, screen
        // sharing on fullscreen gives the screen high quality and the camera low quality.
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

    private fun updatePeerVideoQualityWhenFullscreenHiding(peer: Peer) {
        updatePeerVideoQuality(peer, isHighQualityRequired = meetingRoomData.isWebinarRoom)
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

    internal fun updateRemoteParticipantVideoQuality(peer: Peer) {
        // A peer on fullscreen is skipped so its fullscreen quality is not overwritten; in a grid,
        // only webinar rooms request high quality.
        if (meetingRoomData.isPeerOnFullscreen(peer.id)) return
        updatePeerVideoQuality(peer, isHighQualityRequired = meetingRoomData.isWebinarRoom)
    }

    private fun updatePeerVideoQuality(peer: Peer, isHighQualityRequired: Boolean) {
        val hasScreenSharingSource = peer.sdkPeer.isConsumingVideo(MediaLabel.SCREEN_VIDEO)
        val hasCameraSource = peer.sdkPeer.isConsumingVideo(MediaLabel.CAMERA)

        // Each label is updated only while it is being consumed, so no quality request goes to a
        // label without a consumer.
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

    internal fun updateAnnouncementsOnScreen(announcements: List<Announcement>) {
        // Only the first announcement counts. An empty list hides a displayed one, and an
        // already-closed id is not shown again.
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

    internal fun updateDemonstrationsOnScreen(demonstrations: List<Demonstration>) {
        // The list is stored before availability is recomputed because sharing availability counts
        // remote demonstrations.
        meetingRoomData.demonstrations = demonstrations
        showScreenSharingAvailability()
        updateDemonstrationOnScreen()
        showParticipants()
    }

    private fun updateDemonstrationOnScreen() {
        val nextDemonstration = meetingRoomData.demonstrations.firstOrNull()
        if (nextDemonstration == null) {
            hideAllDemonstrations()
        } else {
            val nextDemonstrationId = nextDemonstration.id
            val currentDemonstrationId = meetingRoomData.getDisplayedDemonstration()?.id

            // When the first demonstration is the one already displayed nothing is redrawn, so
            // identical updates do not reload it.
            if (nextDemonstrationId == currentDemonstrationId) return

            showDemonstration(nextDemonstration)
        }
    }

    private fun hideAllDemonstrations() {
        // The fullscreen flag is read before it is reset and passed to the view, so the view knows
        // whether it has to leave fullscreen.
        val isDemonstrationOnFullScreen = meetingRoomData.isDisplayedDemonstrationOnFullScreen
        meetingRoomData.setDisplayedDemonstration(null)
        meetingRoomData.isDisplayedDemonstrationOnFullScreen = false

        viewState.hideAllDemonstrations(isDemonstrationOnFullScreen)
    }

    private fun showDemonstration(demonstration: Demonstration) {
        // A newly shown demonstration always starts out of fullscreen; the view receives the
        // previous fullscreen state.
        val wasDemonstrationOnFullScreen = meetingRoomData.isDisplayedDemonstrationOnFullScreen
        meetingRoomData.setDisplayedDemonstration(demonstration)
        meetingRoomData.isDisplayedDemonstrationOnFullScreen = false

        viewState.showDemonstration(demonstration, wasDemonstrationOnFullScreen)
    }

    private fun reloadDemonstration() {
        // Used after the session starts: the displayed demonstration, if any, is shown again.
        meetingRoomData.getDisplayedDemonstration()?.also { demonstration ->
            showDemonstration(demonstration)
        }
    }

    private fun showCurrentAudioRoute(audioRoute: AudioRoute) {
        // The route is stored before the view call because both the view and the menu read it from
        // the unwrapped data.
        meetingRoomData.currentAudioRoute = audioRoute
        viewState.showCurrentAudioRoute(meetingRoomData.unwrap())
        updateRoomMenu()
    }

    internal fun onChannelErrorReceived(error: ChannelError) {
        // Connection and initialization failures reset the recorder and show a CONNECTION error. A
        // failed single attempt only informs the view.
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
        // The flag is set before dispatching, so handlers such as screen-sharing availability
        // already see the new value.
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
        // Besides the view notice, restarting recomputes sharing availability, stops applying the
        // participant limit and stops every time metric.
        viewState.showSessionRestarting()
        showScreenSharingAvailability()
        tariffPlanRestrictionsChecker.stopApplyingMaxParticipantsInRoomRestriction()
        stopTimeMetrics()
    }

    private fun onSessionStarting() {
        viewState.showSessionStarting()
    }

    private fun onSessionStarted() {
        // Time metrics start here for online time plus whichever of camera and microphone is on,
        // and the displayed demonstration is reloaded.
        viewState.showSessionStarted()
        showScreenSharingAvailability()
        startTimeMetrics()
        reloadDemonstration()
    }

    private fun stopLocalMediaToReconnectFurther() {
        // The media settings are saved first; stopping the sources clears them, so saving
        // afterwards would record both as off.
        updateMediaSettingForReconnectToRoom()
        stopLocalAudio()
        stopLocalVideo()
        stopScreenSharing(StopScreenSharingCause.DISCONNECT_FROM_ROOM)
    }

    private fun updateMediaSettingForReconnectToRoom() {
        mediaSettings.isVideoEnabled = meetingRoomData.hasLocalParticipantCameraVideoSource()
        mediaSettings.isAudioEnabled = meetingRoomData.hasLocalParticipantAudioSource()
    }

    private fun reconnectToRoom(isLocalDataInInitialState: Boolean = false) {
        // The restart flag is cleared and in-flight connection coroutines are cancelled while the
        // scope stays usable. The gateway disconnects in the background, the participant and call
        // are reset, and a new participant is created.
        isSessionRestarting = false
        connectToRoomScope?.coroutineContext?.cancelChildren()

        presenterScope.launch { disconnectFromInstantEvent() }

        setLocalParticipantData(null)
        setCurrentCallInfo(null)
        meetingRoomData.syncLocalUserRaisedHandStatuses()
        // With true, local media is not re-applied from mediaSettings, and whatever sources are
        // still stored are kept.
        if (!isLocalDataInInitialState) showLocalDataByInitialState()
        createLocalParticipantAndConnectToRoom()
    }

    private fun restartUninitializedSession() {
        reconnectToRoom(isLocalDataInInitialState = true)
    }

    internal fun restartSession(delayMillis: Long = 2000L) {
        // A second call while a restart is pending is dropped, even when it asks for a shorter
        // delay.
        if (isSessionRestarting) {
            return
        }

        isSessionRestarting = true
        // When the restart runs, reconnectToRoom's cancelChildren also cancels this coroutine. The
        // remaining calls do not suspend, so they still finish and the new connection is launched
        // as a fresh child.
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
        // Once the engine is gone, a notification is posted only when the app is not focused, and
        // then the view switches rooms.
        destroyMelnoTiaEngine {
            notifyAboutRoomChange()
            viewState.showAnotherRoom(roomEntranceNavigationData)
        }
    }

    internal fun closeRoomWithConfirmation() {
        // In the waiting room the room closes without asking. Otherwise users allowed to finish
        // the call for everyone get a choice, and others a plain confirmation.
        if (meetingRoomData.isWaitingRoomOn()) {
            closeRoom()
        } else {
            if (meetingRoomData.featurePermission.canFinishCallForEveryoneOrDefault()) {
                viewState.showChooseCloseRoom()
            } else {
                viewState.showConfirmationCloseRoom()
            }
        }
    }

    private fun closeRoom() {
        // A temporary user is signed out before the screen closes.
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

    private fun closeRoomAndShowWaitingRoom() = destroyMelnoTiaEngine {
        // With a room alias the user goes back to media settings with the current user and tariff
        // plan; without one the screen closes.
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

    internal fun closeRoomWithError(cause: CloseRoomCause) = destroyMelnoTiaEngine {
        // The cause is saved as an event before feedback is shown.
        eventsModel.saveEvent(RoomIsClosedWithErrorEvent(cause))

        val feedbackInfo = createFeedbackMeetingRoomInfo()
        viewState.showFeedback(feedbackInfo)
    }

    /**
     * A missing local participant or space leaves its field null in the feedback info.
     */
    private fun createFeedbackMeetingRoomInfo(): FeedbackMeetingRoomInfo = FeedbackMeetingRoomInfo(
        meetingRoomData.currentCallId,
        meetingRoomData.userId,
        meetingRoomData.localParticipant?.id,
        meetingRoomData.currentTariffPlan,
        meetingRoomData.space?.accountId,
        meetingRoomData.room
    )

    private fun ensureDestroyMelnoTiaEngine() {
        destroyMelnoTiaEngine {}
    }

    private fun notifyAboutRoomChange() {
        // The system notification is posted only while the app is unfocused; a focused user sees
        // the change on screen.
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
        // Teardown is started, but the screen is shown right away without waiting for the destroy
        // callback.
        ensureDestroyMelnoTiaEngine()
        viewState.showUnsupportedSdkVersionScreen()
    }

    internal fun updateLocalParticipantOnScreen(peerAppData: PeerAppData) {
        // A null or unchanged flag is ignored. Moving off screen switches camera and mic off
        // through the toggles, so mediaSettings records both as off.
        val isOutOfScreen = peerAppData.isOutOfScreen ?: return
        if (isOutOfScreen == meetingRoomData.isLocalUserOutOfScreen) return

        meetingRoomData.isLocalUserOutOfScreen = isOutOfScreen

        if (meetingRoomData.isLocalUserOutOfScreen) {
            if (isCameraVideoOnInMeetingRoomData()) {
                switchLocalVideoByMeetingRoomData()
            }
            if (isMicOnInMeetingRoomData()) {
                switchLocalAudioByMeetingRoomData()
            }
        }

        showParticipants()
        // A local participant who is on fullscreen is hidden without animation after any
        // out-of-screen change.
        if (isLocalParticipantOnFullscreen()) {
            hideParticipantFullscreenWithoutAnimation()
        }
    }

    internal fun updateRemoteParticipantOnScreen(
        peerId: PeerId,
        peerAppData: PeerAppData
    ) {
        // A null or unchanged flag is ignored. Out of screen hides fullscreen unless it shows
        // screen sharing; back on screen restarts that peer's camera video with the
        // immediate-resume flag.
        val isOutOfScreen = peerAppData.isOutOfScreen ?: return
        if (isOutOfScreen == meetingRoomData.isPeerOutOfScreen(peerId)) return

        meetingRoomData.updateRemotePeerOutOfScreenStatus(peerId, isOutOfScreen)
        showParticipants()

        if (!meetingRoomData.isPeerOnFullscreen(peerId)) {
            return
        }

        if (isOutOfScreen) {
            if (!meetingRoomData.isScreenSharingOnFullscreen()) {
                hideParticipantFullscreenWithoutAnimation()
            }
        } else {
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
        // A null or unchanged name is ignored. Only when isNameChangedInCall is true is the user
        // told, the chat user renamed and the engine's local participant updated.
        val nameInCall = peerAppData.name ?: return
        if (nameInCall == meetingRoomData.tempUsernameInRoom) return

        meetingRoomData.tempUsernameInRoom = nameInCall

        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()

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
        // The hand raise time is recorded on raise and cleared on lower, and the outgoing
        // animation plays only on raise.
        val currentLocalUserRaisedHandStatus = !meetingRoomData.localUserRaisedHandLocalStatus
        meetingRoomData.localUserRaisedHandLocalStatus = currentLocalUserRaisedHandStatus
        meetingRoomData.localUserHandRaisedTimeInMillis =
            if (currentLocalUserRaisedHandStatus) System.currentTimeMillis() else null

        analytics.sendRaisedHandStateEvent(isHandRaised = currentLocalUserRaisedHandStatus)

        updateReactionsMenu()
        sendHandReaction()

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
        // Only a change from the remote status is applied.
        val isHandRaised = peerAppData.isHandRaised ?: return
        if (isHandRaised == meetingRoomData.getLocalUserRaisedHandRemoteStatus()) return

        meetingRoomData.updateLocalUserRaisedHandData(peerAppData)
        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()
    }

    internal fun updateRaisedHandReactionStatusOfRemoteParticipant(
        peerId: PeerId,
        peerAppData: PeerAppData
    ) {
        // Only a change is applied. A raise also plays the incoming animation and the raised-hand
        // sound; a lower only re-renders.
        val isHandRaised = peerAppData.isHandRaised ?: return
        if (isHandRaised == meetingRoomData.isPeerHandRaised(peerId)) return

        meetingRoomData.updateRemotePeerRaisedHandReactionStatus(peerId, isHandRaised)
        showParticipants()
        updatePeerFullscreenParticipantIfNeeded(peerId)

        if (isHandRaised) {
            showIncomingHandRaiseReactionAnimation(peerId)
            playSound(SoundTrigger.RAISED_HAND)
        }
    }

    private fun showIncomingHandRaiseReactionAnimation(peerId: PeerId) {
        if (meetingRoomData.isWaitingRoomOn()) return

        val peer = meetingRoomData.getPeer(peerId) ?: return
        viewState.showIncomingHandRaiseReactionAnimation(peer.name, peer.avatarUrl)
    }

    internal fun showIncomingReactionAnimation(reaction: Reaction) {
        if (meetingRoomData.isWaitingRoomOn()) return

        viewState.showIncomingReactionAnimation(reaction)
    }

    private fun showOutcomingHandRaiseReactionAnimation() =
        viewState.showOutcomingHandRaiseReactionAnimation(
            meetingRoomData.usernameInRoom, meetingRoomData.getUserAvatarUrl()
        )

    private fun showOutcomingReactionAnimation(reaction: Reaction) =
        viewState.showOutcomingReactionAnimation(reaction)

    private fun playSound(soundTrigger: SoundTrigger) {
        // don't play any sounds in the waiting room
        if (meetingRoomData.isWaitingRoomOn()) return

        // The sound is played only after the current audio route is fetched, inside
        // presenterScope.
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
        // The sound plays here for SCREEN_VIDEO when no screen audio producer is in stock.
        val isVideoTypeProducedByPeer = label == MediaLabel.SCREEN_VIDEO
        val isAudioTypeNotProducedByPeer =
            !peer.sdkPeer.hasProducerDataInStock(MediaLabel.SCREEN_AUDIO)
        val shouldPlayScreenSharingSound =
            isVideoTypeProducedByPeer && isAudioTypeNotProducedByPeer
        if (shouldPlayScreenSharingSound) playSound(SoundTrigger.SCREEN_SHARING)
    }

    internal fun playScreenSharingSoundAfterAudioStarts(
        peer: Peer,
        label: MediaLabel
    ) {
        // For SCREEN_AUDIO the sound plays when screen video already has a consumer or a producer.
        // For example, video arriving with audio in stock is skipped by the video check, and the
        // sound plays when the audio follows.
        val isAudioTypeProducedByPeer = label == MediaLabel.SCREEN_AUDIO
        val peerHasVideoConsumer =
            peer.sdkPeer.hasConsumer(MediaLabel.SCREEN_VIDEO)
        val peerHasVideoProducer =
            peer.sdkPeer.hasProducerDataInStock(MediaLabel.SCREEN_VIDEO)
        val isVideoTypeProducedByPeer = peerHasVideoConsumer || peerHasVideoProducer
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
        // A remaining time up to 60 000 ms is shown at once; for example, 45 000 is shown
        // directly, while 90 000 starts the countdown job. Any earlier confirmation is cancelled
        // first.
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
            // The call inside is a two-argument function that receives this presenter, not this
            // method itself.
            closeRoomDueToInactiveCallWithDelay(timeUntilEndOfCallInMillis, this@MeetingRoomPresenter)
        }
    }

    internal fun closeRoomDueToInactiveCall() {
        // Pending confirmation jobs are cancelled before closing with INACTIVE_CALL.
        cancelActivityConfirmation()
        closeRoomWithError(CloseRoomCause.INACTIVE_CALL)
    }

    internal fun cancelActivityConfirmation() {
        // Hides the dialog and cancels both the countdown and the delayed close.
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
            // The two branches cover allowed and not allowed, so the chat is always either started
            // or torn down.
            chatAccess.isChatAllowed() -> initChat()
            !chatAccess.isChatAllowed() -> destroyChat()
        }
    }

    private fun initChat() {
        presenterScope.launch {
            // Availability is shown before connecting, then init is skipped when a channel exists
            // or chat is no longer allowed.
            showChatAvailability()

            if (isConnectedToChatChannel()) return@launch
            val chatAccess = ChatAccess(meetingRoomData.unwrap())

            val space = meetingRoomData.space
            if (!chatAccess.isChatAllowed()) return@launch

            // Subscribing before initChat lets events emitted during initialisation be collected.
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

        // All three chat objects must exist; otherwise the attempt is logged and chat is marked
        // unavailable.
        if (chatUsers != null && chatChannel != null && chatDownloadManager != null) {
            viewState.openChat(chatChannel, chatUsers, chatDownloadManager)
        } else {
            logger.logChatUnavailable()
            showChatAvailability(hasInitializationError = true)
        }
    }

    private fun showChatAvailability(hasInitializationError: Boolean = false) {
        val chatAccess = ChatAccess(meetingRoomData.unwrap())

        // Chat counts as available only with no init error, allowed access and an existing chat
        // channel.
        val isChatAvailable =
            !hasInitializationError && chatAccess.isChatAvailable() && isConnectedToChatChannel()

        meetingRoomData.isChatAvailable = isChatAvailable

        viewState.showChatAvailability(meetingRoomData.unwrap())

        updateRoomMenu()
    }

    private fun isConnectedToChatChannel() = chatCoreModel.chatChannel != null

    private fun subscribeToChatInitializationEvents() {
        chatInitializationEventsJob = presenterScope.launch {
            // Events go to ChatInitializationEventCollector inside presenterScope; the job is
            // cancelled when the chat is destroyed.
            chatCoreModel.subscribeToChatInitializationEvents().collect(ChatInitializationEventCollector)
        }
    }

    private fun unsubscribeFromChatInitializationEvents() {
        chatInitializationEventsJob?.cancel()
        chatInitializationEventsJob = null
    }

    private fun destroyChat() {
        // The view is closed, the init subscription cancelled and the chat disposed, in that
        // order.
        viewState.closeChat()
        viewState.hideChatPolls()
        unsubscribeFromChatInitializationEvents()
        chatCoreModel.disposeChat()
    }

    private fun updateChatUser(username: String) {
        presenterScope.launch {
            chatCoreModel.updateChatUser(meetingRoomData.space, meetingRoomData.userId, username)
        }
    }

    private fun initInstantEventGateway() {
        // The authenticator is built from the current room data and the authentication model; the
        // gateway runs in presenterScope.
        val centrifugeAuthenticator: Authenticator = RoomCentrifugeAuthenticator(meetingRoomData.unwrap(), roomAuthenticationModel)
        instantEventsModel.initialize(centrifugeAuthenticator, presenterScope)
    }

    private suspend fun connectToInstantEvent(centrifugeToken: String) {
        instantEventsModel.connect(AuthToken(centrifugeToken))
    }

    suspend fun disconnectFromInstantEvent() {
        instantEventsModel.disconnect()
    }

    private fun subscribeToReceiveInstantEvents() {
        instantEventsModel.subscribeToReceiveInstantEvents(instantEventsObserver)
    }

    private fun unsubscribeFromReceiveInstantEvents() {
        instantEventsModel.unsubscribeToReceiveInstantEvents(instantEventsObserver)
    }

    private fun createInstantEventsObserver(): InstantEventsObserver {
        return object : InstantEventsObserver {
            override fun onGatewayConnected(gateway: InstantEventsGateway) {
                // Each gateway connection fetches the room again, so changes missed while
                // disconnected are applied.
                getAndUpdateRoom()
            }

            override fun onRoomUpdatedEventReceived(room: Room) {
                room?.let { updateRoom(meetingRoomData.room, it) }
            }
        }
    }

    private fun getAndUpdateRoom() {
        presenterScope.launch {
            // Only a Success with data updates the room; errors are ignored.
            when (val getRoomByIdExecution = spacesModel.getRoomById(meetingRoomData.spaceId, meetingRoomData.roomId)) {
                is ExecutionResult.Success -> {
                    getRoomByIdExecution.data?.let { updateRoom(meetingRoomData.room, it) }
                }

                is ExecutionResult.Error -> {

                }
            }
        }
    }

    private fun updateRoom(oldRoom: Room, newRoom: Room) {
        // The old room is passed in before the update so changes can be compared. Only name and
        // chat-permission changes reach the view; other fields are stored silently.
        meetingRoomData.updateRoom(newRoom)
        if (oldRoom.name != newRoom.name) {
            showRoomInfo()
        }
        if (oldRoom.isChatAllowed != newRoom.isChatAllowed) {
            showRoomControls()
            updateChatPresence()
        }
    }

    private fun stopTimeMetrics() {
        // All four timers are stopped together, including camera and microphone whether or not
        // they are on.
        stopMetricsTimer(
            MetricType.ONLINE_DURATION,
            MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB,
            MetricType.ACTIVE_CAMERA_DURATION,
            MetricType.ACTIVE_MICROPHONE_DURATION,
        )
    }

    private fun startTimeMetrics() {
        // Online time is always started; camera and microphone are added only when their sources
        // exist.
        val metrics = mutableListOf(
            MetricType.ONLINE_DURATION,
            MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB,
        )
        if (meetingRoomData.hasLocalParticipantCameraVideoSource()) {
            metrics.add(MetricType.ACTIVE_CAMERA_DURATION)
        }
        if (meetingRoomData.hasLocalParticipantAudioSource()) {
            metrics.add(MetricType.ACTIVE_MICROPHONE_DURATION)
        }
        startMetricsTimer(*metrics.toTypedArray())
    }

    private fun startMetricsTimer(vararg metricsTypes: MetricType) {
        metricsTypes.forEach { analytics.updateMeetingRoomMetrics(it, MetricActionType.START) }
    }

    private fun stopMetricsTimer(vararg metricsTypes: MetricType) {
        metricsTypes.forEach { analytics.updateMeetingRoomMetrics(it, MetricActionType.STOP) }
    }

    private fun sendConnectedToRoomAnalyticsEvent(visibleParticipants: List<RemoteParticipant>) {
        analytics.sendGotMediaTracksAnalyticsEvent(meetingRoomData.room, visibleParticipants)
    }

    private fun sendGetActiveCallAnalyticsEvents(currentCallId: String) {
        val room = meetingRoomData.room
        analytics.sendJoinRoomAnalyticsEvent(room)
        analytics.sendReloadRoomAnalyticsEventIfNeed(currentCallId, room)
    }

    private fun sendCreateLocalParticipantAnalyticsEvent() {
        analytics.sendCreateLocalParticipantAnalyticsEvent(meetingRoomData.room)
    }

    private fun createMeetingRoomAnalytics(): MeetingRoomAnalyticsHandler {
        // The actions read viewState, userModel and meetingRoomData when invoked. Repeat requests
        // schedule another visible-participant collection.
        return MeetingRoomAnalyticsHandler(
            analyticsEventSendingAction = { viewState.sendAnalyticsEvent(it) },
            lastCallRejoinInfoSavingAction = { userModel.saveLastCallRejoinInfo(it) },
            lastCallRejoinInfoProvidingAction = { userModel.getLastCallRejoinInfo() },
            remotePeersProvidingAction = { meetingRoomData.remotePeers },
            repeatGotMediaTracksEventAction = { delayedCollectVisibleUIRemoteParticipants() }
        )
    }

    private fun sendUserMetricsAnalyticsEventWithDelay() {
        // Each run launches the next after 20 000 ms, so the event repeats until presenterScope is
        // cancelled.
        presenterScope.launch {
            delay(DELAY_BEFORE_USER_METRICS_EVENT_SENDING_IN_MILLIS)
            analytics.sendPeriodicUserMetricsAnalyticsEvent(meetingRoomData.unwrap())
            sendUserMetricsAnalyticsEventWithDelay()
        }
    }

    private fun sendUserPresenceAnalyticsEventWithDelay() {
        presenterScope.launch {
            // Sent once, 60 000 ms after attach.
            val sendingTimeout = DELAY_BEFORE_USER_PRESENCE_EVENT_SENDING_IN_MILLIS
            delay(sendingTimeout)
            analytics.sendUserPresenceAnalyticsEvent()
        }
    }


    private fun sendReactionAnalyticsEvent(reactionType: ReactionType) {
        analytics.sendReactionEvent(reactionType)
        // Reaction metrics count only during an active session; the event itself is always sent.
        if (isChannelSessionActive) {
            analytics.updateMeetingRoomReactionMetrics(reactionType)
        }
    }


    private fun createPeersVideoAfterScrolling(scrollState: ParticipantsScrollState) {
        when (scrollState) {
            // DRAGGING cancels any pending post-scroll start. IDLE waits 500 ms, clears the flag
            // and starts or resumes video on the current and active pages. Other states change
            // nothing.
            ParticipantsScrollState.DRAGGING -> {
                isParticipantPageDragging = true
                participantsPageDraggingJob?.cancel()
            }
            ParticipantsScrollState.IDLE -> {
                participantsPageDraggingJob = presenterScope.launch {
                    // Let the scrolling settle before resuming peer video
                    delay(500)
                    isParticipantPageDragging = false

                    meetingRoomData.getParticipantIdsOnCurrentAndActivePages().forEach { participantId ->
                        meetingRoomData.getVideoLabelsForParticipantFromPage(participantId).also {
                            startOrResumePeerVideo(
                                participantId = participantId.sdkParticipantId,
                                labels = it
                            )
                        }
                    }
                }
            }
            else -> Unit
        }
    }


    private fun cancelRoomDueToInactiveCallJob() {
        closeRoomDueToInactiveCallJob?.cancel()
        closeRoomDueToInactiveCallJob = null
    }


    private fun cancelActivityConfirmationJob() {
        activityConfirmationJob?.cancel()
        activityConfirmationJob = null
    }


    private fun cancelConnectToRoomJobs() {
        // After this the scope is null and every ?.launch on it is skipped.
        connectToRoomScope?.cancel()
        connectToRoomScope = null
    }


    private suspend fun cameraSelectedFromSettings(cameraPosition: CameraPosition) {
        // Cases: while switching, the request is ignored; same position with video on does
        // nothing; a new position is applied (with the flag raised if video is on); video that is
        // off is turned on. For example, FRONT on and BACK chosen switches cameras only, while
        // FRONT off and FRONT chosen only turns video on.
        if (isCameraPositionChanging) {
            return
        }
        val isCameraVideoOn = isCameraVideoOnInMeetingRoomData()
        if (meetingRoomData.currentCameraPosition == cameraPosition && isCameraVideoOn) {
            return
        }
        if (meetingRoomData.currentCameraPosition != cameraPosition) {
            if (isCameraVideoOn) {
                isCameraPositionChanging = true
            }
            updateAndShowCameraPosition(cameraPosition)
            melnoTiaModel.setCameraPosition(meetingRoomData.currentCameraPosition!!)
        }
        if (!isCameraVideoOn) {
            switchLocalVideoByMeetingRoomData()
        }
    }

    private fun updateAndShowCameraPosition(cameraPosition: CameraPosition) {
        // Stores the position, updates settings and re-renders the grid and local fullscreen.
        meetingRoomData.currentCameraPosition = cameraPosition
        viewState.showCameraPositionChangedForSettings(cameraPosition)
        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()
    }

    private fun setMirroredState() {
        // Only the front camera mirrors; without a camera source nothing is set.
        val isMirrored = meetingRoomData.currentCameraPosition == CameraPosition.FRONT
        meetingRoomData.localParticipantCameraVideoSource?.isMirrored = isMirrored
    }


    internal fun updateWebinarDescription() {
        // Outside webinars the description is hidden. With no speakers on screen and no remote
        // demonstrations, the description is shown and role choice hidden.
        if (meetingRoomData.getRoomType() != RoomType.WEBINAR) {
            viewState.hideWebinarDescription()
            return
        }

        val speakersOnScreenCount = meetingRoomData.countNumberOfWebinarSpeakerOnScreen()
        val hasSpeakerOnScreen =
            speakersOnScreenCount > 0
        val hasDemonstrations =
            meetingRoomData.getTotalNumberOfRemoteDemonstrations() > 0
        if (hasSpeakerOnScreen || hasDemonstrations) {
            viewState.hideWebinarDescription()
        } else {
            viewState.hideChooseWebinarRole()
            viewState.showWebinarDescription(meetingRoomData.unwrap())
            return
        }
        // Role choice needs permission to see self, being out of screen, not having chosen to stay
        // admin (null counts as not chosen) and a free speaker slot. For example, with a limit of
        // 4, 3 speakers on screen allows it.
        val isUserOutOfScreen = meetingRoomData.isLocalUserOutOfScreen
        val isPermissionToSeeSelf =
            meetingRoomData.featurePermission.canShowSelfInGridOrDefault()
        val isChooseStayWebinar = meetingRoomData.isChooseStayWebinarAdmin != true
        val isAllowedToBecomeSpeaker =
            speakersOnScreenCount < tariffPlanRestrictionsChecker.getMaxWebinarRoomSpeakersCount()
        if (isPermissionToSeeSelf && isUserOutOfScreen && isChooseStayWebinar && isAllowedToBecomeSpeaker) {
            viewState.showChooseWebinarRole()
        }
    }


    private fun clearDefaultRoomIfNeed() {
        // A default room that matches this room is cleared.
        if (userModel.getDefaultRoom()?.id == meetingRoomData.roomId) {
            userModel.saveDefaultRoom(null)
        }
    }

    private fun isUserAuthorizedAsTemp(): Boolean {
        return userModel.getUserAuthorizationType() == UserAuthorizationType.AUTHORIZED_AS_TEMP
    }


    private fun subscribeToCarrotQuest() {
        presenterScope.launch {
            // The support button state flow is collected into CarrotQuestCollector for the
            // presenter's lifetime.
            SupportButtonAccess(presenterScope).subscribeToButtonState().collect(CarrotQuestCollector)
        }
    }
}
