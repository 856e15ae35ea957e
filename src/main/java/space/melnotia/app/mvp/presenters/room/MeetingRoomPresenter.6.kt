package space.melnotia.app.mvp.presenters.room

import android.content.Intent
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.entities.metric.MetricType
import space.melnotia.app.data.entities.room.MediaSourceType
import space.melnotia.app.data.entities.room.MediaSourcesDisablingData
import space.melnotia.app.data.entities.room.RoomAuditoryType
import space.melnotia.app.data.entities.room.RoomRole
import space.melnotia.app.data.entities.room.StopScreenSharingCause
import space.melnotia.app.data.entities.room.access.CameraAccess
import space.melnotia.app.data.entities.room.access.MicrophoneAccess
import space.melnotia.app.data.entities.room.access.RoomRecordingAccess
import space.melnotia.app.data.entities.room.access.ScreenSharingAccess
import space.melnotia.app.data.entities.room.record.RoomRecorderState
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.OnMelnoTiaEngineDestroyCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.StartLocalAudioSourceCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.StartLocalCameraVideoSourceCallback
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel.StartLocalScreenSharingVideoSourceCallback
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlEvent
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlModel
import space.melnotia.app.mvp.models.static_info.StaticInfoModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType

class MeetingRoomPresenter(
    internal val melnoTiaModel: MelnoTiaModel,
    private val userModel: UserModel,
    private val screenSharingControlModel: ScreenSharingControlModel,
    private val staticInfoModel: StaticInfoModel,
    internal val meetingRoomData: MeetingRoomDataWrapper,
    internal val roomRecorder: RoomRecorder
) : BasePresenter<MeetingRoomView>() {

    private var isCameraPositionChanging = false
    private var isChannelSessionActive = false
    private var isMelnoTiaEngineInitialised = false

    /* Local Media Sources Handler */

    private fun startLocalAudio() {
        if (!MicrophoneAccess(meetingRoomData.unwrap()).hasMicrophoneAccess()) return

        if (meetingRoomData.isWaitingRoomOn) return

        melnoTiaModel.startLocalAudioSource(object : StartLocalAudioSourceCallback {
            override fun onLocalAudioSourceStarted(audioSource: AudioSource) {
                meetingRoomData.localParticipantAudioSource = audioSource

                // Access may have been revoked while the source was starting; the source is
                // already stored, so switching by room data tears it down instead of leaving it
                // live.
                if (!MicrophoneAccess(meetingRoomData.unwrap()).hasMicrophoneAccess()) {
                    switchLocalAudioByMeetingRoomData()
                    return
                }

                showParticipants()
                updateLocalParticipantOnFullscreenIfNeed()

                // The microphone duration metric counts only while a channel session is active.
                if (isChannelSessionActive)
                    startMetricsTimer(MetricType.ACTIVE_MICROPHONE_DURATION)
            }
        })
    }

    private fun stopLocalAudio() {
        // Nothing happens when no audio source is running, so repeated stops are harmless.
        val localParticipantAudioSource = meetingRoomData.localParticipantAudioSource ?: return

        melnoTiaModel.stopLocalAudioSource(localParticipantAudioSource)

        meetingRoomData.localParticipantAudioSource = null

        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()

        stopMetricsTimer(MetricType.ACTIVE_MICROPHONE_DURATION)
    }

    private fun startLocalVideo() {
        if (!CameraAccess(meetingRoomData.unwrap()).hasCameraAccess()) return

        // A camera source needs a known position; without one nothing is started.
        if (meetingRoomData.currentCameraPosition == null) return

        if (meetingRoomData.isWaitingRoomOn) return

        // Prevents starting a second camera source over an existing one.
        if (meetingRoomData.hasLocalParticipantCameraVideoSource()) return

        melnoTiaModel.startLocalCameraVideoSource(
            meetingRoomData.visualEffects,
            VideoSourceType.CAMERA,
            object : StartLocalCameraVideoSourceCallback {
                override fun onLocalCameraVideoSourceStarted(videoSource: VideoSource) {
                    meetingRoomData.localParticipantCameraVideoSource = videoSource

                    // Camera access can change while the source starts; since the source is
                    // already stored, switching by room data stops it instead of leaving it
                    // published.
                    if (!CameraAccess(meetingRoomData.unwrap()).hasCameraAccess()) {
                        switchLocalVideoByMeetingRoomData()
                        return
                    }

                    // Safe only because startLocalVideo returned early on a null position; if the
                    // position is cleared while the camera starts, this throws.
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
        // Nothing happens when no camera source is running.
        val localParticipantCameraVideoSource = meetingRoomData.localParticipantCameraVideoSource
            ?: return

        melnoTiaModel.stopLocalCameraVideoSource(
            localParticipantCameraVideoSource,
            VideoSourceType.CAMERA
        )

        meetingRoomData.localParticipantCameraVideoSource = null

        // Stopping the camera ends any position switch in progress.
        isCameraPositionChanging = false

        viewState.showCameraOffForSettings()

        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()

        stopMetricsTimer(MetricType.ACTIVE_CAMERA_DURATION)
    }

    /* Screen Sharing Control Events Handler */

    private var screenSharingControlEventsJob: Job? = null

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

    private fun startLocalScreenSharingVideoSource(mediaProjectionPermissionResult: Intent?) {
        // Refused before asking the engine, with a message shown to the user instead.
        if (!isScreenSharingAvailable()) {
            viewState.showScreenSharingPermissionIsMissingMessage()
            return
        }

        melnoTiaModel.startLocalScreenSharingVideoSource(
            mediaProjectionPermissionResult,
            object : StartLocalScreenSharingVideoSourceCallback {
                override fun onLocalScreenSharingVideoSourceStarted(videoSource: VideoSource) {
                    meetingRoomData.localParticipantScreenSharingVideoSource = videoSource

                    // The source was stored above, so stopScreenSharing sees it as started and
                    // asks the view to stop; access is checked with isScreenSharingStarted = false
                    // because a running share must not count against itself.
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
        // Nothing happens when no screen sharing source is running.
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

    private fun stopScreenSharing(cause: StopScreenSharingCause? = null) {
        // The view is asked to stop only while a share is recorded in room data.
        if (isScreenSharingVideoOnInMeetingRoomData()) viewState.stopScreenSharing(cause)
    }

    internal fun showScreenSharingAvailability() {
        meetingRoomData.screenSharingAvailable = isScreenSharingAvailable()

        viewState.showScreenSharingAvailability(meetingRoomData.unwrap())

        updateRoomMenu()
    }

    /**
     * Availability depends on whether this participant is already sharing, whether a channel
     * session is active and how many remote demonstrations run.
     */
    private fun isScreenSharingAvailable(): Boolean {
        return ScreenSharingAccess(meetingRoomData.unwrap()).isScreenSharingAvailable(
            isScreenSharingStarted = meetingRoomData.hasLocalParticipantScreenSharingVideoSource(),
            isChannelSessionActive = isChannelSessionActive,
            totalNumberOfRemoteDemonstrations = meetingRoomData.totalNumberOfRemoteDemonstrations
        )
    }

    /**
     * Same check as isScreenSharingAvailable but treats the share as not started, so a share that
     * has just begun is judged like a new request.
     */
    private fun isScreenSharingAvailableAfterStart(): Boolean {
        return ScreenSharingAccess(meetingRoomData.unwrap()).isScreenSharingAvailable(
            isScreenSharingStarted = false,
            isChannelSessionActive = isChannelSessionActive,
            totalNumberOfRemoteDemonstrations = meetingRoomData.totalNumberOfRemoteDemonstrations
        )
    }

    /* Room Recorder State Handler */

    internal fun showRoomRecorderState(state: RoomRecorderState) {
        // Pause availability is read before and after the state change; room controls are redrawn
        // only when it flips, and the recorder state and menu are always refreshed.
        val roomRecordPauseAvailable = RoomRecordingAccess(meetingRoomData.unwrap()).isRoomRecordPauseAvailable()

        meetingRoomData.roomRecorderState = state

        if (roomRecordPauseAvailable != RoomRecordingAccess(meetingRoomData.unwrap()).isRoomRecordPauseAvailable())
            showRoomControls()

        viewState.showRoomRecorderState(meetingRoomData.unwrap())

        updateRoomMenu()
    }

    /* Disable Local Participant Media Sources Handler */

    private fun disableLocalParticipantMediaSources(data: MediaSourcesDisablingData) {
        // A participant's own disabling request never affects their own media.
        if (data.initiatorUserId == meetingRoomData.userId) return

        // A missing auditory or media source list means nothing is disabled.
        val auditoryTypes = data.auditoryTypes ?: return
        val mediaSourceTypes = data.mediaSourceTypes ?: return

        if (!isLocalParticipantBelongsToAuditoryTypes(auditoryTypes)) return

        disableLocalParticipantMediaSources(mediaSourceTypes)
    }

    // Only the first auditory type of the list decides
    private fun isLocalParticipantBelongsToAuditoryTypes(auditoryTypes: List<RoomAuditoryType>): Boolean {
        for (auditoryType in auditoryTypes) {
            // The return sits inside the loop, so only the first auditory type is checked; later
            // entries never matter, and an empty list yields false.
            return when (auditoryType) {
                RoomAuditoryType.ALL -> true

                RoomAuditoryType.GUESTS -> meetingRoomData.room.role == RoomRole.GUEST

                RoomAuditoryType.USERS -> meetingRoomData.room.role == RoomRole.USER

                RoomAuditoryType.SPEAKERS -> meetingRoomData.room.role == RoomRole.SPEAKER

                RoomAuditoryType.MODERATORS -> meetingRoomData.room.hasModeratorRights()
            }
        }

        return false
    }

    private fun disableLocalParticipantMediaSources(mediaSourceTypes: List<MediaSourceType>) {
        for (mediaSourceType in mediaSourceTypes) {
            // Each type acts only if that medium is currently on, so repeated or inapplicable
            // entries do nothing.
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
        // Without an initialised engine the callback never runs, so onDestroyed is not called
        // either.
        if (!isMelnoTiaEngineInitialised) return

        melnoTiaModel.destroyMelnoTiaEngine(object : OnMelnoTiaEngineDestroyCallback {
            override fun onMelnoTiaEngineDestroyed() {
                isMelnoTiaEngineInitialised = false

                closeUserList()
                unsubscribeFromReceiveInstantEvents()
                // Cleanup runs in a fresh MainScope rather than presenterScope, so it is not
                // cancelled together with the presenter.
                MainScope().launch { meetingRoomData.destroyedEngineCleanup() }
                unsubscribeFromReceiveEngineErrors()
                unsubscribeFromCurrentAudioRouteChanges()
                unsubscribeFromCameraPositionChanges()
                unsubscribeFromScreenSharingControlEvents()
                unsubscribeFromAppFocusEvents()

                // Called last, after every subscription is cancelled, so the caller continues with
                // no live listeners.
                onDestroyed()
            }
        })
    }

    /* Update Fullscreen Handler */

    internal fun updatePeerFullscreenParticipantIfNeeded(peerId: PeerId) {
        if (!meetingRoomData.isPeerOnFullscreen(peerId)) return

        // A peer that has left while on fullscreen is hidden before the fullscreen is redrawn.
        if (meetingRoomData.getPeer(peerId) == null) meetingRoomData.setFullscreenAsHidden()

        updateParticipantFullscreen()
    }

    internal fun updateRemoteParticipantOnFullscreenIfNeed() {
        // Redraws only when a remote participant is visible on fullscreen; the local one is
        // handled by updateLocalParticipantOnFullscreenIfNeed.
        if (meetingRoomData.isFullscreenVisible && !isLocalParticipantOnFullscreen())
            updateParticipantFullscreen()
    }

    internal fun updateLocalParticipantOnFullscreenIfNeed() {
        if (isLocalParticipantOnFullscreen()) updateParticipantFullscreen()
    }

    /* Cached Data Loader */

    private fun loadCachedData() {
        val externalUserId = userModel.externalUserId
        meetingRoomData.userExternalId = externalUserId

        meetingRoomData.featurePermission = staticInfoModel.getCachedFeaturePermissions(
            role = meetingRoomData.room.role,
            roomType = meetingRoomData.room.type
        )

        // Visual effects load asynchronously, so they may still be absent when the camera first
        // starts.
        presenterScope.launch { getVisualEffects() }
    }

    /* Tariff Plan Handler */

    internal fun setCurrentTariffPlan(tariffPlan: TariffPlan) {
        meetingRoomData.currentTariffPlan = tariffPlan

        // Recording access depends on the tariff plan, so the recorder is updated as soon as the
        // plan changes.
        roomRecorder.updateRoomRecordingAccess(RoomRecordingAccess(meetingRoomData.unwrap()))

        showChatAvailability()
        showScreenSharingAvailability()
    }
}
