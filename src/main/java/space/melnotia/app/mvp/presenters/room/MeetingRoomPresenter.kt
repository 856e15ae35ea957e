package space.melnotia.app.mvp.presenters.room

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import moxy.presenterScope
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.data.entities.room.access.RoomRecordingAccess
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsObserver
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.debug.descriptions.mvp.presenters.MeetingRoomPresenterLogger
import space.melnotia.app.mvp.models.app.AppFocusModel
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.mvp.models.conference_service.ConferenceServiceControlModel
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.models.instant_event.InstantEventsModel
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.notifications.NotificationsModel
import space.melnotia.app.mvp.models.plans.TariffPlansModel
import space.melnotia.app.mvp.models.quality_assessment.QualityAssessmentModel
import space.melnotia.app.mvp.models.room.RoomModel
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModel
import space.melnotia.app.mvp.models.room.record.RoomRecordModel
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.models.user_list.UserListControlModel
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.ui.data.entities.room.ParticipantsScrollState
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class MeetingRoomPresenter(
    meetingRoomData: MeetingRoomData,
    private val mediaSettings: MediaSettings,
    private val melnoTiaModel: MelnoTiaModel,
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
    private val conferenceServiceControlModel: ConferenceServiceControlModel,
    private val userListControlModel: UserListControlModel,
    private val appFocusModel: AppFocusModel
) : BasePresenter<MeetingRoomView>() {

    private companion object {
        const val ACTIVITY_CONFIRMATION_DURATION_IN_MILLIS = 60_000L
        const val DELAY_BETWEEN_DRAGGING_PARTICIPANT_PAGES_IN_MILLIS = 500L
        const val RESTART_SESSION_DELAY_IN_MILLIS = 2_000L
        /**
         * Five seconds, as 5_000 ms; the other TimeUnit values give 20_000 ms and 60_000 ms.
         */
        val DELAY_BEFORE_EVENT_SENDING_IN_MILLIS = TimeUnit.SECONDS.toMillis(5)
        val DELAY_BEFORE_USER_METRICS_EVENT_SENDING_IN_MILLIS = TimeUnit.SECONDS.toMillis(20)
        val DELAY_BEFORE_USER_PRESENCE_EVENT_SENDING_IN_MILLIS = TimeUnit.MINUTES.toMillis(1)
    }

    private var activityConfirmationJob: Job? = null
    private var appFocusEventsJob: Job? = null
    private var chatInitializationEventsJob: Job? = null
    private var closeRoomDueToInactiveCallJob: Job? = null
    private var participantsPageDraggingJob: Job? = null
    private var screenSharingControlEventsJob: Job? = null

    private var isAppFocused = false
    private var isChannelSessionActive = false
    private var isSessionRestarting = false
    private var isMelnoTiaEngineInitialised = false
    private var isCameraPositionChanging = false
    private var isParticipantPageDragging = false

    // Property initializers below see the raw constructor parameter; members see this wrapper.
    private val meetingRoomData = MeetingRoomDataWrapper(meetingRoomData)

    /**
     * This is a var, unlike the other listeners, so the callback can be replaced after
     * construction.
     */
    private var currentAudioRouteChangesCallback =
        createCurrentAudioRouteChangesListener()
    private val engineErrorListener = createEngineErrorListener()
    private val cameraPositionChangesListener = createCameraPositionChangesListener()
    private val instantEventsObserver: InstantEventsObserver = createInstantEventsObserver()
    private val roomNavigator = RoomNavigator(
        meetingRoomData,
        mediaSettings,
        spacesModel,
        staticInfoModel,
        presenterScope,
        { navigationData: RoomEntranceNavigationData ->
            viewState.showRoomEntrance(navigationData)
        },
        {
            viewState.showSessionConnectionError()
        }
    )

    private val tariffPlanRestrictionsChecker = MeetingRoomTariffPlanRestrictionsChecker(
        meetingRoomData.room,
        meetingRoomData.currentTariffPlan,
        tariffPlansModel,
        { viewState.showNotEnoughBalanceToStartRecordPage() },
        { viewState.showNoBalanceView() }
    )

    private val callTimeRestrictionChecker = MeetingRoomCallTimeRestrictionChecker(
        presenterScope,
        viewState::showCallRestrictionTimer,
        viewState::hideCallRestrictionTimer,
        viewState::updateCallRestrictionTimerData,
        {
            viewState.showCloseRoomDueToInactiveCallView()
            leaveAndCloseApplication()
        }
    )

    private val roomRecorder = RoomRecorder(
        meetingRoomData.room,
        RoomRecordingAccess(meetingRoomData),
        roomRecordModel,
        presenterScope,
        { recorderState ->
            viewState.showRoomRecorderState(recorderState)
        }
    )

    /**
     * This scope is not presenterScope, so moxy does not cancel it with the presenter; onDestroy
     * cancels its jobs by hand through cancelConnectToRoomJobs.
     */
    private var connectToRoomScope = CoroutineScope(Dispatchers.Main)

    /**
     * Created after the fields above, so the analytics helper can read them while it is built.
     */
    private val analytics = createMeetingRoomAnalytics()
    private val logger = MeetingRoomPresenterLogger(this)

    /**
     * subscribeToAppFocusEvents and clearDefaultRoomIfNeed run before super.onFirstViewAttach; the
     * rest runs after it.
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
        viewState.showConferenceNotification(meetingRoomData.roomType)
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
        ensureDestroyMelnoTiaEngine()
    }

    fun onContinueConnectionToRoomEventReceived() {
        doInitialSetup()
    }

    fun onMicActivityStatusSwitchButtonClicked() {
        // The state is sent after the switch, so analytics reports the new microphone state read
        // back from meetingRoomData.
        switchLocalAudioByMeetingRoomData()
        analytics.sendMicrophoneStateEvent(isMicOnInMeetingRoomData())
    }

    fun onCameraActivityStatusSwitchButtonClicked() {
        switchLocalVideoByMeetingRoomData()
        analytics.sendCameraStateEvent(isCameraVideoOnInMeetingRoomData())
    }

    fun onCameraSwitchButtonClicked() {
        // The click is reported before the switch, not after, so it is logged even if the switch
        // does not finish.
        analytics.sendCameraSwitchClickedEvent()
        switchLocalCameraSource()
    }

    /**
     * While a local screen-sharing source exists, the button opens the sharing controls instead of
     * stopping sharing; analytics still records the request as "off".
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
     * Any state other than NOT_STARTED, RECORDING or PAUSED is ignored, so presses during a
     * transition do nothing.
     */
    fun onRoomRecordingSwitchButtonClicked() {
        when (meetingRoomData.roomRecorderState) {
            RoomRecorderState.NOT_STARTED -> {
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
     * Only RECORDING and PAUSED toggle; any other state does nothing.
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

    /**
     * An INITIAL_SETUP failure reloads the space and reconnects from scratch; every other cause
     * restarts the session with no delay, not RESTART_SESSION_DELAY_IN_MILLIS.
     */
    fun onRefreshButtonClick(cause: SessionConnectionErrorCause) {
        when (cause) {
            SessionConnectionErrorCause.INITIAL_SETUP -> loadSpaceAndConnectToRoom()
            else -> restartSession(0)
        }
    }

    /**
     * The user info input is shown only once the engine teardown callback runs, so the new room
     * does not start while the old engine is alive.
     */
    fun onShowRoomFromLinkEvent(roomAlias: String) {
        destroyMelnoTiaEngine {
            viewState.showUserInfoInput(roomAlias)
        }
    }

    fun onParticipantsPageScrollStateChanged(scrollState: ParticipantsScrollState) {
        createPeersVideoAfterScrolling(scrollState)
    }

    /**
     * The id is saved before the fullscreen check, so page membership stays current even when the
     * video is not started here. The resume flag is set even while a page is dragging; the video
     * itself starts only when dragging is over.
     */
    fun onParticipantGetInOnCurrentPageBypassingActivePage(participantId: ParticipantId) {
        meetingRoomData.saveParticipantIdOnCurrentPage(participantId)
        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) return
        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)
        shouldResumePeerVideoImmediately(sdkParticipantId, videoLabels, shouldResume = true)
        if (isParticipantPageDragging) return
        startPeerVideo(sdkParticipantId, videoLabels)
    }

    /**
     * Unlike the entry path, the video stops even while a page is dragging, so a participant who
     * left the page never keeps streaming.
     */
    fun onParticipantGetOutFromCurrentPageBypassingActivePage(participantId: ParticipantId) {
        meetingRoomData.removeParticipantIdOnActivePage(participantId)
        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) return
        val sdkParticipantId = participantId.sdkParticipantId
        val videoLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(participantId)
        shouldResumePeerVideoImmediately(sdkParticipantId, videoLabels, shouldResume = false)
        stopPeerVideo(sdkParticipantId, videoLabels)
    }

    /**
     * A fullscreen participant's video is already handled elsewhere, and while pages are dragging
     * the start is left to the scroll handling.
     */
    fun onParticipantGetInOnActivePage(participantId: ParticipantId) {
        meetingRoomData.saveParticipantIdOnActivePage(participantId)
        if (meetingRoomData.isVideoFromPageParticipantOnFullscreen(participantId)) return
        if (isParticipantPageDragging) return
        startPeerVideo(participantId.sdkParticipantId, meetingRoomData.getVideoLabelsForParticipantFromPage(participantId))
    }

}
