/*
 * Runs the media settings step that comes before entering a room. It loads the room by alias and
 * reads cached feature permissions. From those it decides whether to go straight to the room, show
 * the common camera and microphone settings, or show the webinar-guest variant. Every change is
 * written into the single screenData copy and then republished through a StateFlow. One-shot
 * navigation and permission events, and analytics events, go through two unbounded channels. When
 * approval to join is needed, it initialises the instant-events gateway, subscribes one observer,
 * joins the waiting room, and navigates only after an approve event. The MelnoTia engine exists
 * only on the common path and is destroyed before navigating and in onCleared.
 */
package space.melnotia.app.ui.fragments.room_settings.media_settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import space.melnotia.app.analytics.data.permissions.PermissionsData
import space.melnotia.app.auth.centrifuge.WaitingRoomInstantEventAuthenticator
import space.melnotia.app.data.entities.auth.WaitingRoomToken
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.room.JoinApproval
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.room.WaitingRoomAudience
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomApprove
import space.melnotia.app.data.entities.room.waiting_room.WaitingRoomRefuse
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.static_info.FeaturePermission
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.extensions.canSkipWaitingRoomOrDefault
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsGateway
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsObserver
import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logError
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.instant_event.InstantEventsModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.mvp.models.visual_effects.VisualEffectsModel
import space.melnotia.app.mvp.models.waiting_room.WaitingRoomModel
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationType
import space.melnotia.app.ui.data.entities.room_settings.media_settings.MediaSettingsScreenData
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

/**
 * roomAlias is the only key used to fetch the room. currentTariffPlan is not read here and is only
 * passed on in the room navigation data.
 */
class MediaSettingsViewModel(
    private val roomAlias: String,
    private val roomUser: User,
    private val currentTariffPlan: TariffPlan?,
    private val spacesModel: SpacesModel,
    private val waitingRoomModel: WaitingRoomModel,
    private val melnoTiaModel: MelnoTiaModel,
    private val instantEventsModel: InstantEventsModel,
    private val visualEffectsModel: VisualEffectsModel,
    private val staticInfoModel: StaticInfoModel,
) : ViewModel() {

    /**
     * Starts as Initial and becomes InitialLoading as soon as init calls loadRoom. The Common or
     * WebinarGuest family set in continueShowMediaSettings is read back by every later show or
     * error helper, so those helpers do nothing while the state is still Initial, InitialLoading
     * or InitialError.
     */
    private val mutableScreenState = MutableStateFlow<MediaSettingsScreenState>(MediaSettingsScreenState.Initial)
    /**
     * Unlimited capacity means send never suspends. With receiveAsFlow, each event is buffered
     * until it is collected and is handed to only one collector.
     */
    private val screenEventChannel: Channel<MediaSettingsScreenEvent> = Channel(Channel.UNLIMITED)
    private val analyticsEventChannel: Channel<MediaSettingsAnalyticsScreenEvent> = Channel(Channel.UNLIMITED)

    /**
     * Holds the camera and microphone grant flags. Its needToSendAnalyticsEvent check decides
     * whether DeviceAccessGranted is emitted.
     */
    private val permissionsData: PermissionsData = PermissionsData()

    /**
     * Built once so the same instance is passed to both subscribe and unsubscribe.
     */
    private val instantEventsObserver: InstantEventsObserver = createInstantEventsObserver()

    /**
     * Empty until loadVisualEffects or onVisualEffectApplied fills it. startLocalVideo passes
     * whatever list is here at the moment it is called.
     */
    private var visualEffects: List<VisualEffect> = emptyList()

    /**
     * Stays null until the room loads. The canShowSelfInGridOrDefault and
     * canSkipWaitingRoomOrDefault extensions are called on this nullable value.
     */
    private var featurePermission: FeaturePermission? = null
    /**
     * Changed only by the observer's gateway callbacks. loadMediaSettingsData reads it so a retry
     * does not join the waiting room a second time.
     */
    private var isConnectedToInstantEvents = false
    private var isMelnoTiaEngineInitialised = false

    /**
     * The one source of screen data. Each handler replaces it with a copy and then calls a show
     * helper, because the state objects are built from the value at that moment.
     */
    private var screenData = MediaSettingsScreenData(roomUser = roomUser)

    init {
        loadRoom()
    }

    fun getScreenStateFlow(): StateFlow<MediaSettingsScreenState> {
        return mutableScreenState.asStateFlow()
    }

    fun getScreenEventFlow(): Flow<MediaSettingsScreenEvent> {
        return screenEventChannel.receiveAsFlow()
    }

    fun getAnalyticsEventFlow(): Flow<MediaSettingsAnalyticsScreenEvent> {
        return analyticsEventChannel.receiveAsFlow()
    }

    override fun onCleared() {
        disconnectFromWaitingRoom()
        ensureDestroyMelnoTiaEngine()
    }

    /**
     * Stops the preview but leaves screenData.isVideoEnabled unchanged, so onAppBecameFocused can
     * restore the user's choice.
     */
    fun onAppBecameUnfocused() {
        setLocalVideoOn(false)
    }

    fun onAppBecameFocused() {
        // On the webinar-guest path the engine is never initialised, so no camera is started
        // there.
        if (!isMelnoTiaEngineInitialised) return
        setLocalVideoOn(isVideoEnabled())
    }

    fun onCameraPermissionGranted() {
        permissionsData.setCameraPermissionIsGranted(true)
        sendDeviceAccessGrantedAnalyticsEventIfNeed()
    }

    fun onCameraPermissionDenied() {
        permissionsData.setCameraPermissionIsGranted(false)
        // A denial while the toggle is on goes through the same path as the user switching it off,
        // so the analytics event and the video stop both happen.
        if (isVideoEnabled()) {
            onCameraDisabledClicked()
        }
    }

    fun onCameraEnabledClicked() {
        // The toggle is updated first because sendCameraStateAnalytics and setLocalVideoOn both
        // read the new value.
        screenData = screenData.copy(isVideoEnabled = true)

        permissionsData.setCameraPermissionIsGranted(true)
        sendCameraStateAnalytics()
        setLocalVideoOn(isVideoEnabled())
    }

    fun onCameraDisabledClicked() {
        screenData = screenData.copy(isVideoEnabled = false)

        sendCameraStateAnalytics()
        setLocalVideoOn(isVideoEnabled())
    }

    /**
     * Fetches the effect list again after a change. It caches the list for the next
     * startLocalVideo and hands it to the engine for the camera source.
     */
    fun onVisualEffectApplied() {
        viewModelScope.launch {
            val result = visualEffectsModel.getVisualEffects() as ExecutionResult.Success<List<VisualEffect>>
            visualEffects = result.data

            melnoTiaModel.updateVisualEffects(visualEffects, VideoSourceType.CAMERA)
        }
    }

    fun onAudioPermissionGranted() {
        permissionsData.setMicrophonePermissionIsGranted(true)
        sendDeviceAccessGrantedAnalyticsEventIfNeed()
    }

    fun onAudioPermissionDenied() {
        permissionsData.setMicrophonePermissionIsGranted(false)
        if (isAudioEnabled()) {
            onAudioDisabledClicked()
        }
    }

    /**
     * No engine call is made for the microphone. The choice only reaches the room through the
     * MediaSettings built in showRoom.
     */
    fun onAudioEnabledClicked() {
        screenData = screenData.copy(isAudioEnabled = true)

        permissionsData.setMicrophonePermissionIsGranted(true)
        sendMicrophoneStateAnalytics()
        showMediaSettings()
    }

    fun onAudioDisabledClicked() {
        // The level is reset to 0 so the meter does not keep showing the last reading.
        screenData = screenData.copy(isAudioEnabled = false, audioLevelPercent = 0)

        sendMicrophoneStateAnalytics()
        showMediaSettings()
    }

    fun onAudioLevelChanged(audioLevelPercent: Int) {
        screenData = screenData.copy(audioLevelPercent = audioLevelPercent)

        showMediaSettings()
    }

    /**
     * With no approval needed, the engine is destroyed and navigation happens in the destroy
     * callback. Otherwise the waiting room is set up and navigation waits for
     * onWaitingRoomJoinEventReceived.
     */
    fun onContinueButtonClicked() {
        sendAnalyticsEvent(MediaSettingsAnalyticsScreenEvent.RoomEntry)

        if (isNotNeedJoinApproval()) {
            destroyMelnoTiaEngine {
                showRoom()
            }
        } else {
            initToWaitingRoom()
            loadMediaSettingsData()
        }
    }

    /**
     * InitialError means the room itself never loaded, so everything starts again. In any other
     * state the room is known, and only the space load or the waiting-room join is retried.
     */
    fun onRecoverFromErrorButtonClick() {
        if (mutableScreenState.value is MediaSettingsScreenState.InitialError) {
            loadRoom()
        } else {
            loadMediaSettingsData()
        }
    }

    private fun loadRoom() {
        showInitialLoading()

        viewModelScope.launch {
            when (val result = spacesModel.getRoomByAlias(roomAlias)) {
                is ExecutionResult.Success -> {
                    // featurePermission must be set before checkIfSettingsNeedToBeOpened, because
                    // both of its branches read it.
                    screenData = screenData.copy(room = result.data)

                    initFeaturePermission()
                    checkIfSettingsNeedToBeOpened()
                    sendNavigateRoomAnalyticsEvents()
                    sendDevicesReadyAnalyticsEvents()
                }

                is ExecutionResult.Error -> {
                    showInitialError()
                }
            }
        }
    }

    /**
     * For example, with the audience set to NOBODY and no permission to show self in the grid, the
     * user goes straight to the room with audio and video off.
     */
    private fun checkIfSettingsNeedToBeOpened() {
        if (isNotNeedJoinApproval() && !featurePermission.canShowSelfInGridOrDefault()) {
            skipMediaSettings()
        } else {
            continueShowMediaSettings()
        }
    }

    private fun skipMediaSettings() {
        screenData = screenData.copy(isAudioEnabled = false, isVideoEnabled = false)
        showRoom()
    }

    /**
     * Returns silently when the room or user is missing. The ticket is null unless it comes from a
     * waiting-room approval. The toggles become the initial MediaSettings.
     */
    private fun showRoom(ticket: String? = null) {
        val room = screenData.room ?: return
        val roomUser = screenData.roomUser ?: return
        val roomEntranceNavigationType = RoomEntranceNavigationType.GoToAnyRoomInSpace()
        val initialSettings = MediaSettings(screenData.isAudioEnabled, screenData.isVideoEnabled)
        val joinApproval = getJoinApprovalStatusForOldWaitingRoom()
        val data = RoomEntranceNavigationData(
            room = room,
            roomUser = roomUser,
            ticket = RoomTicket(ticket),
            roomEntranceNavigationType = roomEntranceNavigationType,
            joinApproval = joinApproval,
            mediaSettings = initialSettings,
            currentTariffPlan = currentTariffPlan,
            tempUsernameInRoom = null
        )

        sendEvent(MediaSettingsScreenEvent.ShowRoom(data))
    }

    /**
     * The loading state set first fixes the Common or WebinarGuest family that later show calls
     * keep. On the common path, effects are loaded before the engine starts, so the first preview
     * already has them.
     */
    private fun continueShowMediaSettings() {
        viewModelScope.launch {
            if (!featurePermission.canShowSelfInGridOrDefault()) {
                showWebinarGuestSettingsLoading()
                initToWaitingRoom()
                loadMediaSettingsData()
            } else {
                showCommonSettingsLoading()
                loadVisualEffects()
                initMelnoTiaEngine()

                sendEvent(MediaSettingsScreenEvent.ShowPermissionsRequest)
                showMediaSettings()
            }
        }
    }

    /**
     * The room's audience settles it only when the permission does not already allow skipping. For
     * example, audience EVERYBODY gives true. With a null room, only the permission counts.
     */
    private fun isNotNeedJoinApproval(): Boolean {
        val room = screenData.room
        return featurePermission.canSkipWaitingRoomOrDefault()
            || room?.waitingRoomAudience == WaitingRoomAudience.NOBODY
            || room?.waitingRoomAudience == WaitingRoomAudience.EVERYBODY
    }

    /**
     * Result placed in the navigation data: NOT_NEEDED when the permission allows skipping or the
     * audience is NOBODY or ALL, otherwise WAITING.
     */
    private fun getJoinApprovalStatusForOldWaitingRoom(): JoinApproval {
        val room = screenData.room
        return if (featurePermission.canSkipWaitingRoomOrDefault()
            || room?.waitingRoomAudience == WaitingRoomAudience.NOBODY
            || room?.waitingRoomAudience == WaitingRoomAudience.ALL
        ) {
            JoinApproval.NOT_NEEDED
        } else {
            JoinApproval.WAITING
        }
    }

    /**
     * Runs the space load and the waiting-room join in parallel as async children, then waits for
     * both. With no tasks, awaitAll returns an empty list and the settings are shown at once. Any
     * Error switches to the error state, and return@launch skips showMediaSettings.
     */
    private fun loadMediaSettingsData() {
        viewModelScope.launch {
            showMediaSettingsLoading()

            val dataLoadingResults = mutableListOf<Deferred<ExecutionResult<*>>>()

            // The space is fetched once, and only on the guest path.
            if (screenData.space == null && !featurePermission.canShowSelfInGridOrDefault()) {
                dataLoadingResults.add(async { loadSpace() })
            }

            // isWaitingRoomOn is set by initToWaitingRoom, which both callers run before this
            // method.
            if (screenData.isWaitingRoomOn && !isConnectedToInstantEvents) {
                val room = screenData.room
                val roomUser = screenData.roomUser

                if (room != null && roomUser != null) {
                    dataLoadingResults.add(async { joinWaitingRoom(room, roomUser) })
                } else {
                    LDLogger.logError(TAG, "Impossible to join room = $room for user = $roomUser")
                }
            }

            dataLoadingResults
                .awaitAll()
                .firstOrNull { it is ExecutionResult.Error }?.let {
                handleMediaSettingsDataLoadingError()
                return@launch
            }

            showMediaSettings()
        }
    }

    private fun showMediaSettingsLoading() {
        // In the Initial family neither branch matches, and the state stays as it is.
        when {
            isCommonSettingsScreenState() -> showCommonSettingsLoading()
            isWebinarGuestSettingsScreenState() -> showWebinarGuestSettingsLoading()
        }
    }

    private fun showInitialLoading() {
        mutableScreenState.value = MediaSettingsScreenState.InitialLoading
    }

    private fun showInitialError() {
        mutableScreenState.value = MediaSettingsScreenState.InitialError
    }

    private fun showCommonSettingsLoading() {
        mutableScreenState.value = MediaSettingsScreenState.Common.SettingsLoading(screenData)
    }

    private fun showWebinarGuestSettingsLoading() {
        mutableScreenState.value = MediaSettingsScreenState.WebinarGuest.SettingsLoading(screenData)
    }

    /**
     * Also a no-op outside the Common and WebinarGuest families. A toggle pressed before the room
     * loads changes screenData but is not published.
     */
    private fun showMediaSettings() {
        when {
            isCommonSettingsScreenState() -> {
                mutableScreenState.value = MediaSettingsScreenState.Common.Settings(screenData)
            }

            isWebinarGuestSettingsScreenState() -> {
                mutableScreenState.value = MediaSettingsScreenState.WebinarGuest.Settings(screenData)
            }
        }
    }

    private fun handleMediaSettingsDataLoadingError() {
        // Keeps an error that is already shown instead of building a new one from the current
        // screenData.
        if (isErrorScreenState()) return

        when {
            isCommonSettingsScreenState() -> {
                mutableScreenState.value = MediaSettingsScreenState.Common.SettingsError(screenData)
            }

            isWebinarGuestSettingsScreenState() -> {
                mutableScreenState.value = MediaSettingsScreenState.WebinarGuest.SettingsError(screenData)
            }
        }
    }

    private fun isCommonSettingsScreenState(): Boolean {
        return mutableScreenState.value is MediaSettingsScreenState.Common
    }

    private fun isWebinarGuestSettingsScreenState(): Boolean {
        return mutableScreenState.value is MediaSettingsScreenState.WebinarGuest
    }

    private fun isErrorScreenState(): Boolean {
        return mutableScreenState.value is MediaSettingsScreenState.Common.SettingsError
            || mutableScreenState.value is MediaSettingsScreenState.WebinarGuest.SettingsError
    }

    /**
     * A synchronous cache read keyed by role and room type. A null room passes nulls for both.
     */
    private fun initFeaturePermission() {
        val room = screenData.room
        featurePermission = staticInfoModel.getCachedFeaturePermissions(
            role = room?.role,
            roomType = room?.type
        )
    }

    private suspend fun loadSpace(): ExecutionResult<Space> {
        // Only reached after the room has loaded. The result is returned whether or not it
        // succeeded, so loadMediaSettingsData can detect errors.
        val result = spacesModel.getSpace(screenData.room?.spaceId!!)
        when (result) {
            is ExecutionResult.Success -> {
                val space = result.data
                screenData = screenData.copy(space = space)
            }
            else -> {}
        }

        return result
    }

    private suspend fun loadVisualEffects() {
        val result = visualEffectsModel.getVisualEffects() as ExecutionResult.Success<List<VisualEffect>>
        visualEffects = result.data
    }

    private fun isVideoEnabled(): Boolean {
        return screenData.isVideoEnabled
    }

    private fun isAudioEnabled(): Boolean {
        return screenData.isAudioEnabled
    }

    /**
     * Only runs the start or stop. Callers decide the value, and onAppBecameUnfocused passes false
     * without touching the toggle.
     */
    private fun setLocalVideoOn(isVideoOn: Boolean) {
        if (isVideoOn) {
            startLocalVideo()
        } else {
            stopLocalVideo()
        }
    }

    private fun startLocalVideo() {
        // The source arrives asynchronously. screenData is updated and republished only in the
        // callback, using the effects cached when the start was requested.
        melnoTiaModel.startLocalCameraVideoSource(
            visualEffects = visualEffects,
            videoSourceType = VideoSourceType.CAMERA,
            callback = object : MelnoTiaModel.StartLocalCameraVideoSourceCallback {
                override fun onLocalCameraVideoSourceStarted(videoSource: VideoSource) {
                    screenData = screenData.copy(videoSource = videoSource)

                    showMediaSettings()
                }
            }
        )
    }

    private fun stopLocalVideo() {
        // A no-op until a source has started. Clearing the reference afterwards means a second
        // stop does nothing.
        val videoSource = screenData.videoSource ?: return

        melnoTiaModel.stopLocalCameraVideoSource(videoSource, VideoSourceType.CAMERA)
        screenData = screenData.copy(videoSource = null)

        showMediaSettings()
    }

    private fun initMelnoTiaEngine() {
        // If the room is missing, the flag stays false and onAppBecameFocused will not start
        // video.
        val room = screenData.room ?: return

        isMelnoTiaEngineInitialised = true

        melnoTiaModel.initMelnoTiaEngine(room)
    }

    private fun ensureDestroyMelnoTiaEngine() {
        // Used from onCleared, where nothing has to wait for destruction.
        destroyMelnoTiaEngine {
        }
    }

    /**
     * Callers put navigation inside onDestroyed, so the engine is released before the room screen
     * opens.
     */
    private fun destroyMelnoTiaEngine(onDestroyed: () -> Unit) {
        melnoTiaModel.destroyMelnoTiaEngine(object : MelnoTiaModel.OnMelnoTiaEngineDestroyCallback {

            override fun onMelnoTiaEngineDestroyed() {
                onDestroyed()
            }
        })
    }

    /**
     * The gateway gets its authenticator and viewModelScope first, then the observer is
     * subscribed. isWaitingRoomOn is set last, which is what makes loadMediaSettingsData join.
     */
    private fun initToWaitingRoom() {
        initInstantEventGateway()

        subscribeToReceiveInstantEvents()

        screenData = screenData.copy(isWaitingRoomOn = true)
    }

    private fun disconnectFromWaitingRoom() {
        // Unsubscribing first stops further observer callbacks. The disconnect runs in a new
        // MainScope because this is also called from onCleared, when viewModelScope is already
        // cancelled.
        unsubscribeFromReceiveInstantEvents()

        MainScope().launch {
            disconnectFromInstantEvent()
        }
    }

    /**
     * The gateway connection is awaited inside this async task, so awaitAll in
     * loadMediaSettingsData also waits for the connection. A failure is logged and returned.
     */
    private suspend fun joinWaitingRoom(room: Room, user: User): ExecutionResult<WaitingRoomToken> {
        val result = waitingRoomModel.joinWaitingRoom(room, user)
        when (result) {
            is ExecutionResult.Success -> {
                val token = result.data.token
                connectToInstantEvent(token)
            }

            is ExecutionResult.Error -> LDLogger.logError(TAG, "Join waiting room failed with error: ${result.message}")
        }

        return result
    }

    private fun createInstantEventsObserver(): InstantEventsObserver {
        // The callbacks change this ViewModel's fields and drive navigation directly.
        return object : InstantEventsObserver {
            override fun onGatewayConnected(gateway: InstantEventsGateway) {
                isConnectedToInstantEvents = true
            }

            override fun onGatewayDisconnected(gateway: InstantEventsGateway) {
                isConnectedToInstantEvents = false
            }

            /**
             * Leaves the waiting room, then navigates with the approval ticket. Only the show-self
             * path has an engine, so only there is it destroyed before navigating.
             */
            override fun onWaitingRoomJoinEventReceived(approve: WaitingRoomApprove) {
                disconnectFromWaitingRoom()

                val canShowSelf = featurePermission.canShowSelfInGridOrDefault()
                if (canShowSelf) {
                    destroyMelnoTiaEngine {
                        showRoom(ticket = approve?.ticket)
                    }
                } else if (!canShowSelf) {
                    showRoom(ticket = approve?.ticket)
                }
            }

            /**
             * A refusal only drops the subscription and the connection, and the screen state stays
             * as it is.
             */
            override fun onWaitingRoomExitEventReceived(refuse: WaitingRoomRefuse) {
                unsubscribeFromReceiveInstantEvents()

                viewModelScope.launch {
                    disconnectFromInstantEvent()
                }
            }
        }
    }

    private fun initInstantEventGateway() {
        // If the room or user is missing, the gateway is left uninitialised, although the caller
        // still subscribes and sets isWaitingRoomOn.
        val room = screenData.room ?: return
        val user = screenData.roomUser ?: return

        val instantEventAuthenticator = WaitingRoomInstantEventAuthenticator(room, user, waitingRoomModel)
        instantEventsModel.initialize(instantEventAuthenticator, viewModelScope)
    }

    private suspend fun connectToInstantEvent(centrifugeToken: String) {
        val authToken = AuthToken(centrifugeToken)
        instantEventsModel.connect(authToken)
    }

    private suspend fun disconnectFromInstantEvent() {
        instantEventsModel.disconnect()
    }

    private fun subscribeToReceiveInstantEvents() {
        instantEventsModel.subscribeToReceiveInstantEvents(instantEventsObserver)
    }

    private fun unsubscribeFromReceiveInstantEvents() {
        instantEventsModel.unsubscribeToReceiveInstantEvents(instantEventsObserver)
    }

    /**
     * Needs a loaded room, and sends only when permissionsData says the event has not yet been
     * sent.
     */
    private fun sendDeviceAccessGrantedAnalyticsEventIfNeed() {
        val room = screenData.room ?: return
        if (!permissionsData.needToSendAnalyticsEvent()) return

        sendAnalyticsEvent(MediaSettingsAnalyticsScreenEvent.DeviceAccessGranted(room))
    }

    private fun sendNavigateRoomAnalyticsEvents() {
        val room = screenData.room ?: return

        sendAnalyticsEvent(MediaSettingsAnalyticsScreenEvent.NavigateRoom(room))
    }

    private fun sendDevicesReadyAnalyticsEvents() {
        val room = screenData.room ?: return

        sendAnalyticsEvent(MediaSettingsAnalyticsScreenEvent.DevicesReady(room))
    }

    /**
     * DeviceAccessGranted is tried only when the camera is turned on. The camera-state event is
     * sent in both cases.
     */
    private fun sendCameraStateAnalytics() {
        val isVideoEnabled = isVideoEnabled()

        if (isVideoEnabled) {
            sendDeviceAccessGrantedAnalyticsEventIfNeed()
        }

        sendInitialCameraStateAnalyticsEvent(isVideoEnabled)
    }

    private fun sendInitialCameraStateAnalyticsEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(MediaSettingsAnalyticsScreenEvent.InitialCameraState(isEnabled))
    }

    private fun sendMicrophoneStateAnalytics() {
        val isAudioEnabled = isAudioEnabled()

        if (isAudioEnabled) {
            sendDeviceAccessGrantedAnalyticsEventIfNeed()
        }

        sendInitialMicrophoneStateAnalyticsEvent(isAudioEnabled)
    }

    private fun sendInitialMicrophoneStateAnalyticsEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(MediaSettingsAnalyticsScreenEvent.InitialMicrophoneState(isEnabled))
    }

    private fun sendEvent(event: MediaSettingsScreenEvent) {
        // Launched in viewModelScope, so an event sent after the scope is cancelled is never
        // queued.
        viewModelScope.launch {
            screenEventChannel.send(event)
        }
    }

    private fun sendAnalyticsEvent(event: MediaSettingsAnalyticsScreenEvent) {
        viewModelScope.launch {
            analyticsEventChannel.send(event)
        }
    }

    private companion object {
        const val TAG = "MediaSettingsViewModel"
    }
}
