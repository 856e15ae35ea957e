package space.melnotia.app.mvp.presenters.room

import java.util.Date
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.data.entities.room.ParticipantId
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause
import space.melnotia.app.data.entities.room.call.CallRestriction
import space.melnotia.app.data.entities.user.MediaSettings
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.ui.data.entities.room.LocalParticipant
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.sdk.engine.MelnoTiaEngineError
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.media.audio.AudioRoute
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.view.VideoRenderer

class MeetingRoomPresenter : BasePresenter<MeetingRoomView>() {

    private lateinit var mediaSettings: MediaSettings

    lateinit var melnoTiaModel: MelnoTiaModel
    lateinit var meetingRoomData: MeetingRoomDataWrapper

    /**
     * Each listener is created once and kept, so unsubscribing passes the same instance that was
     * subscribed.
     */
    private var currentAudioRouteChangesCallback: MelnoTiaModel.CurrentAudioRouteChangedCallback =
        createCurrentAudioRouteChangesListener()
    private val engineErrorListener: MelnoTiaModel.EngineErrorReceiveCallback = createEngineErrorListener()
    private val cameraPositionChangesListener: MelnoTiaModel.CameraPositionChangedCallback =
        createCameraPositionChangesListener()
    private lateinit var callTimeRestrictionChecker: MeetingRoomCallTimeRestrictionChecker

    private var isCameraPositionChanging = false

    lateinit var roomRecorder: RoomRecorder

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
        // The checker gets the unwrapped room data together with the restriction, which may be
        // null.
        callTimeRestrictionChecker.updateCallRestrictionTimer(callRestriction, meetingRoomData.unwrap())
    }

    fun onCallRestrictionTimerFinished() {
        // The room is closed with feedback when the restriction timer runs out.
        closeRoomWithFeedback()
    }

    /********************************************************************
     ********************* Методы для AudioRoute ************************
     *****************************************************************/

    private fun getAndShowCurrentAudioRoute() {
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
            override fun onCameraPositionChanged(position: CameraPosition) {
                // The reported position is stored even when camera video is off, so the next
                // switch flips from the actual position.
                meetingRoomData.currentCameraPosition = position
                setMirroredState()
                // The view only shows the new position while camera video is on; the stored
                // position and the mirrored state are still updated.
                if (isCameraVideoOnInMeetingRoomData()) {
                    updateAndShowCameraPosition(position)
                }
                // The flag is cleared on every reported change, including changes that started
                // outside a switch from this presenter.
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
                when (error) {
                    // The recorder state is reset before the connection error is shown, so the
                    // error screen does not start from stale recording state.
                    MelnoTiaEngineError.ConnectionFailed -> {
                        roomRecorder.resetCurrentState()
                        showRoomConnectionError(cause = SessionConnectionErrorCause.CONNECTION)
                    }
                    MelnoTiaEngineError.SessionIsNotInitialized -> {
                        restartUninitializedSession()
                    }
                    // Errors not listed here are ignored.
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
        // The new state is the opposite of the current room data. It is written to the media
        // settings before the microphone changes.
        val newMicOn = !isMicOnInMeetingRoomData()
        mediaSettings.audioEnabled = newMicOn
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
        // Video toggles the same way, with the media settings written before the camera is started
        // or stopped.
        val newVideoOn = !isCameraVideoOnInMeetingRoomData()
        mediaSettings.videoEnabled = newVideoOn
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
            // Without a known camera position there is nothing to flip, so the switch is
            // abandoned.
            val oldPosition = meetingRoomData.currentCameraPosition ?: return@launch
            val newPosition = when (oldPosition) {
                CameraPosition.FRONT -> CameraPosition.BACK
                CameraPosition.BACK -> CameraPosition.FRONT
            }
            // The changing flag is raised only while camera video is on. The position callback
            // clears it once the engine reports the new position.
            if (isCameraVideoOnInMeetingRoomData()) {
                isCameraPositionChanging = true
            }
            // The local data is updated before the engine call, so the non-null assertion on the
            // next line reads the position just set.
            updateAndShowCameraPosition(newPosition)
            melnoTiaModel.setCameraPosition(meetingRoomData.currentCameraPosition!!)
        }
    }

    private fun startOrResumePeerVideo(participantId: String, labels: List<MediaLabel>) {
        val peer = meetingRoomData.findPeerByParticipantId(participantId) ?: return
        labels.forEach {
            // A producer with data in stock is started fresh. Otherwise the video is only
            // proceeded if it can be consumed; labels that fit neither case are skipped.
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
            // Unlike the resume variant, any label without producer data is suspended, whether or
            // not it can be consumed.
            if (peer.sdkPeer.hasProducerDataInStock(it)) {
                melnoTiaModel.startPeerVideo(peer, it)
            } else {
                melnoTiaModel.suspendPeerVideo(peer, it)
            }
        }
    }

    private fun startPeerVideo(participantId: String, labels: List<MediaLabel>) {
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
        labels.forEach { peer.sdkPeer.setIsVideoConsumerCanBeImmediatelyResumed(it, shouldResume) }
    }

    fun startPeerVideoAfterUntrackedParticipantPagePositionRearrangement(
        peer: Peer,
        label: MediaLabel,
        rearrangementAction: () -> Unit,
    ) {
        // The page participant is resolved before the rearrangement runs, so the before and after
        // checks refer to the same participant even if page positions change.
        val participantOnFullscreenId = meetingRoomData.getParticipantIdFromPage(peer.id, label) ?: return
        val wasParticipantOnActivePage = meetingRoomData.isParticipantOnActivePage(participantOnFullscreenId)
        val wasParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        // The rearrangement runs between the two readings. Moving it before the first reading
        // would make the before and after values always equal.
        rearrangementAction()
        val isParticipantOnActivePage = meetingRoomData.isParticipantOnActivePage(participantOnFullscreenId)
        val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        // Both the before and after readings must be true. A null answer from the page lookups
        // counts as not on the page, so a participant moved onto or off a page does not get its
        // video started here.
        val wasParticipantOnActiveAndCurrentPage = wasParticipantOnActivePage == true && isParticipantOnActivePage == true
        val wasParticipantOnCurrentAndCurrentPage = wasParticipantOnCurrentPage == true && isParticipantOnCurrentPage == true
        val wasOnPageAndOnPage = wasParticipantOnActiveAndCurrentPage || wasParticipantOnCurrentAndCurrentPage
        // Being on a page only counts for the camera label. Other labels start only when the
        // participant's video is on fullscreen.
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
        val wasParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        rearrangementAction()
        val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)

        // Only the current page is checked here, not the active page. Video is proceeded only if
        // the participant stayed on the current page across the rearrangement, or is on
        // fullscreen.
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
        val wasParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)
        rearrangementAction()
        val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(participantOnFullscreenId)

        // This is the same before and after rule as the resume path, but the matching
        // participant's video is suspended instead.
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
        // Labels without a page participant are dropped, so an empty list leaves the page state
        // untouched.
        val pageParticipants = videoLabels.mapNotNull { label ->
            meetingRoomData.getParticipantIdFromPage(peerId, label)
        }
        pageParticipants.forEach { pageParticipant ->
            val pageParticipantLabels = meetingRoomData.getVideoLabelsForParticipantFromPage(pageParticipant)
            val isParticipantOnCurrentPage = meetingRoomData.isParticipantOnCurrentPage(pageParticipant)
            // The value is true when the participant is not confirmed on the current page; a null
            // result also counts as not on it.
            val isOnCurrentPageNotNull = isParticipantOnCurrentPage != true
            val isParticipantOnActivePage = meetingRoomData.isParticipantOnActivePage(pageParticipant)
            val isOnActivePageNotNull = isParticipantOnActivePage != true
            // The participant is on neither the current nor the active page, so its video is
            // stopped outright.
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
        // A remote participant without a label has no consumer to render, so nothing is stopped.
        if (label == null) return
        val peer = findPeerWithConsumer(participant, label) ?: return
        melnoTiaModel.stopRemoteVideoRendering(peer, label, renderer)
    }

    private fun startRemoteParticipantVideoRendering(
        participant: RemoteParticipant,
        label: MediaLabel?,
        renderer: VideoRenderer,
    ) {
        // Rendering a remote participant also needs a label, and needs a peer that has a consumer
        // for that label.
        if (label == null) return
        val peer = findPeerWithConsumer(participant, label) ?: return
        melnoTiaModel.startRemoteVideoRendering(peer, label, renderer)
    }

    private fun startLocalParticipantVideoRendering(participant: LocalParticipant, renderer: VideoRenderer) {
        // A local participant without a video source is skipped.
        val videoSource = participant.videoSource ?: return
        melnoTiaModel.startLocalVideoRendering(videoSource, renderer)
    }

    private fun stopLocalParticipantVideoRendering(participant: LocalParticipant, renderer: VideoRenderer) {
        val videoSource = participant.videoSource ?: return
        melnoTiaModel.stopLocalVideoRendering(videoSource, renderer)
    }

}
