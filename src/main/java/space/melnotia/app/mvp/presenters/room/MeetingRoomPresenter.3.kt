package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.entities.metric.MetricType
import space.melnotia.app.data.entities.room.PeerAppData
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.data.extensions.isValid
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.app.AppFocusEvent
import space.melnotia.app.mvp.models.app.AppFocusModel
import space.melnotia.app.mvp.models.ld_config.LaunchDarklyConfigModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

class MeetingRoomPresenter(
    private val melnoTiaModel: MelnoTiaModel,
    private val spacesModel: SpacesModel,
    private val visualEffectsModel: VisualEffectsModel,
    private val launchDarklyConfigModel: LaunchDarklyConfigModel,
    private val appFocusModel: AppFocusModel,
) : BasePresenter<MeetingRoomView>() {

    lateinit var meetingRoomData: MeetingRoomDataWrapper
        private set

    private lateinit var tariffPlanRestrictionsChecker: MeetingRoomTariffPlanRestrictionsChecker

    private var appFocusEventsJob: Job? = null

    private var isAppFocused = false
    private var isChannelSessionActive = false
    private var isMelnoTiaEngineInitialised = false

    private fun subscribeToAppFocusEvents() {
        appFocusEventsJob = presenterScope.launch {
            appFocusModel.subscribeToAppFocusEvents().collect { event ->
                when (event) {
                    AppFocusEvent.FOCUSED -> onAppBecameFocused()
                    AppFocusEvent.UNFOCUSED -> onAppBecameUnfocused()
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
        isAppFocused = false

        // Unlike focus, losing focus turns video off and stops the active-tab timer without
        // checking engine or session state.
        setLocalVideoOn(false)
        stopMetricsTimer(MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB)
    }

    /**
     * Unchecked cast: a non-Success result from the model throws ClassCastException inside the
     * calling coroutine, so currentCameraPosition is only set when the model succeeds.
     */
    private suspend fun getCurrentCameraPosition() {
        val result = melnoTiaModel.getCurrentCameraPosition()
        val data = (result as ExecutionResult.Success<CameraPosition>).data
        meetingRoomData.currentCameraPosition = data
    }

    /**
     * Same unchecked cast as the camera lookup: a non-Success result throws instead of leaving
     * visualEffects empty.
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
        // When approval is not required the suspended channel is resumed immediately; the
        // waiting-room view is refreshed in both cases.
        if (meetingRoomData.isNotRequiredToApproveLocalUserJoin()) {
            disableWaitingRoomMode()
        }
        updateWaitingRoom()
    }

    /**
     * A null approval or one equal to the stored value is ignored, so repeated peer updates don't
     * re-run the room transition.
     */
    fun updateWaitingRoomStatus(peerAppData: PeerAppData) {
        val joinApproval = peerAppData.joinApproval
            ?: return
        if (joinApproval == meetingRoomData.localUserJoinApproval) {
            return
        }
        meetingRoomData.localUserJoinApproval = joinApproval

        // The transition out of the waiting room happens once, on the first approval change that
        // turns the waiting room off; the view is refreshed on every change.
        if (meetingRoomData.isWaitingRoomOff()) {
            updateChatPresence()
            disableWaitingRoomMode()
            startCommunicationInRoom()
        }
        updateWaitingRoom()
    }

    private fun disableWaitingRoomMode() {
        // The suspended room channel is resumed before the room UI is shown.
        melnoTiaModel.proceedSuspendedRoomChannel()
        showRoomInfo()
        showLocalUserMovedToRoomMessage()
        updateWebinarDescription()
        showRoomControls()
        updateRoomMenu()
        getRoomInvitationLink()
        updateParticipantFullscreen()
        // An empty list clears any demonstrations shown while waiting.
        updateDemonstrationsOnScreen(emptyList())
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
        // Runs asynchronously, so restriction checks and startCommunicationInRoom below may run
        // before the space is loaded.
        loadSpaceAndConnectToRoom()
        tariffPlanRestrictionsChecker.checkRestrictionsByCurrentTariffPlan()
        if (meetingRoomData.isWaitingRoomOff()) {
            startCommunicationInRoom()
        }
    }

    private fun initMelnoTiaEngine() {
        melnoTiaModel.initMelnoTiaEngine(meetingRoomData.room)
        isMelnoTiaEngineInitialised = true
    }

    /**
     * Steps run sequentially in one coroutine; the camera position is read before local data is
     * shown so the initial state uses it.
     */
    private fun startCommunicationInRoom() {
        presenterScope.launch {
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
        setLocalVideoOnByInitialState()
        setLocalAudioOnByInitialState()
    }

    private fun loadSpaceAndConnectToRoom() {
        presenterScope.launch {
            val result = spacesModel.getSpace(spaceId = meetingRoomData.spaceId)
            if (result is ExecutionResult.Success) {
                val data = result.data
                // An invalid space is reported as an initial-setup error and nothing further is
                // done, so the local participant is never created.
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
        launchDarklyConfigModel.updateSpace(meetingRoomData.space)

        // The config model must receive the space first, so the pause flag reflects this space;
        // controls are redrawn to show it.
        launchDarklyConfigModel.isCloudRecordPauseAvailable().let {
            meetingRoomData.setRoomRecordPauseAvailable(it)
            showRoomControls()
        }
    }

}
