package space.melnotia.app.mvp.presenters.room

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalyticsHandler
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.entities.room.access.SupportButtonAccess
import space.melnotia.app.data.entities.user.UserAuthorizationType
import space.melnotia.app.data.extensions.canShowSelfInGridOrDefault
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.mvp.models.analytics.AnalyticsModel
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.ui.data.entities.room.ParticipantsScrollState
import space.melnotia.sdk.media.video.CameraPosition

class MeetingRoomPresenter : BasePresenter<MeetingRoomView>() {

    private companion object {
        private val DELAY_BEFORE_EVENT_SENDING_IN_MILLIS = TimeUnit.SECONDS.toMillis(5)
        private val DELAY_BEFORE_USER_METRICS_EVENT_SENDING_IN_MILLIS = TimeUnit.SECONDS.toMillis(20)
        private val DELAY_BEFORE_USER_PRESENCE_EVENT_SENDING_IN_MILLIS = TimeUnit.MINUTES.toMillis(1)
    }

    internal val melnoTiaModel = inject(MelnoTiaModel::class)
    private val userModel = inject(UserModel::class)

    /**
     * Construction fails at once if the room data has not been prepared, so every member below may
     * rely on it.
     */
    internal val meetingRoomData: MeetingRoomDataWrapper =
        melnoTiaModel.meetingRoomData ?: throw NullPointerException("Presenter: MeetingRoomDataWrapper should be initialized in launcher")
    private val tariffPlanRestrictionsChecker =
        MeetingRoomTariffPlanRestrictionsChecker(meetingRoomData.featurePermission)

    private var isParticipantPageDragging = false
    private var participantsPageDraggingJob: Job? = null
    private var closeRoomDueToInactiveCallJob: Job? = null
    private var activityConfirmationJob: Job? = null
    private var connectToRoomScope: CoroutineScope? = null
    private var isCameraPositionChanging = false
    private var isChannelSessionActive = false

    internal val analytics: MeetingRoomAnalyticsHandler = MeetingRoomAnalyticsHandler(
        AnalyticsModel.getInstance(),
        meetingRoomData
    )


    private fun sendUserPresenceAnalyticsEventWithDelay() {
        presenterScope.launch {
            // The presence event goes out one minute after the call unless presenterScope is
            // cancelled first.
            val sendingTimeout = DELAY_BEFORE_USER_PRESENCE_EVENT_SENDING_IN_MILLIS
            delay(sendingTimeout)
            analytics.sendUserPresenceAnalyticsEvent()
        }
    }


    private fun sendReactionAnalyticsEvent(reactionType: ReactionType) {
        analytics.sendReactionEvent(reactionType)
        // The reaction event is always sent, but room reaction metrics are updated only while a
        // channel session is active.
        if (isChannelSessionActive) {
            analytics.updateMeetingRoomReactionMetrics(reactionType)
        }
    }


    private fun createPeersVideoAfterScrolling(scrollState: ParticipantsScrollState) {
        when (scrollState) {
            ParticipantsScrollState.DRAGGING -> {
                // The flag stays true until an IDLE state has waited out its delay, so a new drag
                // cancels the pending resume.
                isParticipantPageDragging = true
                participantsPageDraggingJob?.cancel()
            }
            ParticipantsScrollState.IDLE -> {
                // Each IDLE replaces the job reference without cancelling the old one; only
                // DRAGGING cancels the pending job.
                participantsPageDraggingJob = presenterScope.launch {
                    // Let the scrolling settle before resuming peer video
                    delay(500)
                    isParticipantPageDragging = false

                    // After the delay, video starts or resumes for every participant on the
                    // current and active pages.
                    meetingRoomData.participantIdsOnCurrentAndActivePages.forEach { participantId ->
                        meetingRoomData.getVideoLabelsForParticipantFromPage(participantId).also {
                            startOrResumePeerVideo(
                                participantId = participantId.sdkParticipantId,
                                labels = it
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Clears the reference after cancelling so a later check sees no pending job.
     */
    private fun cancelRoomDueToInactiveCallJob() {
        closeRoomDueToInactiveCallJob?.cancel()
        closeRoomDueToInactiveCallJob = null
    }


    private fun cancelActivityConfirmationJob() {
        activityConfirmationJob?.cancel()
        activityConfirmationJob = null
    }


    private fun cancelConnectToRoomJobs() {
        connectToRoomScope?.cancel()
        connectToRoomScope = null
    }


    private suspend fun cameraSelectedFromSettings(cameraPosition: CameraPosition) {
        // Ignores new selections while a camera switch is still in progress.
        if (isCameraPositionChanging) {
            return
        }
        val isCameraVideoOn = isCameraVideoOnInMeetingRoomData()
        if (meetingRoomData.currentCameraPosition == cameraPosition && isCameraVideoOn) {
            return
        }
        if (meetingRoomData.currentCameraPosition != cameraPosition) {
            if (isCameraVideoOn) {
                // The flag is raised only while video is on, so repeat selections are ignored
                // until the running camera has finished switching; with video off, no switch is in
                // flight.
                isCameraPositionChanging = true
            }
            updateAndShowCameraPosition(cameraPosition)
            // Not-null asserted because the assignment in updateAndShowCameraPosition just set it
            // to the non-null cameraPosition.
            melnoTiaModel.setCameraPosition(meetingRoomData.currentCameraPosition!!)
        }
        // With video off, choosing a camera also turns video on, even when the position is
        // unchanged.
        if (!isCameraVideoOn) {
            switchLocalVideoByMeetingRoomData()
        }
    }

    private fun updateAndShowCameraPosition(cameraPosition: CameraPosition) {
        meetingRoomData.currentCameraPosition = cameraPosition
        viewState.showCameraPositionChangedForSettings(cameraPosition)
        showParticipants()
        updateLocalParticipantOnFullscreenIfNeed()
    }

    private fun setMirroredState() {
        // Only the front camera is mirrored; the change is skipped when there is no local camera
        // source.
        val isMirrored = meetingRoomData.currentCameraPosition == CameraPosition.FRONT
        meetingRoomData.localParticipantCameraVideoSource?.setMirrored(isMirrored)
    }


    internal fun updateWebinarDescription() {
        if (meetingRoomData.roomType != RoomType.WEBINAR) {
            viewState.hideWebinarDescription()
            return
        }

        val speakersOnScreenCount = meetingRoomData.countNumberOfWebinarSpeakerOnScreen()
        val hasSpeakerOnScreen =
            speakersOnScreenCount > 0
        val hasDemonstrations =
            meetingRoomData.totalNumberOfRemoteDemonstrations > 0
        // With neither a speaker on screen nor a remote demonstration, the description is shown
        // instead of the role choice and the method ends.
        if (hasSpeakerOnScreen || hasDemonstrations) {
            viewState.hideWebinarDescription()
        } else {
            viewState.hideChooseWebinarRole()
            viewState.showWebinarDescription(meetingRoomData.unwrap())
            return
        }
        val isUserOutOfScreen = meetingRoomData.isLocalUserOutOfScreen()
        val isPermissionToSeeSelf =
            meetingRoomData.featurePermission.canShowSelfInGridOrDefault()
        // True unless the admin chose to stay; a null answer also counts as true.
        val isChooseStayWebinar = meetingRoomData.isChooseStayWebinarAdmin() != true
        val isAllowedToBecomeSpeaker =
            speakersOnScreenCount < tariffPlanRestrictionsChecker.maxWebinarRoomSpeakersCount
        // The role choice needs every condition: self view allowed, local user off screen, no
        // admin choice to stay, and a free speaker slot. For example, with a limit of 4 and 3
        // speakers on screen, one slot is still free.
        if (isPermissionToSeeSelf && isUserOutOfScreen && isChooseStayWebinar && isAllowedToBecomeSpeaker) {
            viewState.showChooseWebinarRole()
        }
    }


    private fun clearDefaultRoomIfNeed() {
        // The stored default room is cleared only when it is this room; a missing default room
        // never matches.
        if (userModel.getDefaultRoom()?.id == meetingRoomData.roomId) {
            userModel.saveDefaultRoom(null)
        }
    }

    private fun isUserAuthorizedAsTemp(): Boolean {
        return userModel.getUserAuthorizationType() == UserAuthorizationType.AUTHORIZED_AS_TEMP
    }


    private fun subscribeToCarrotQuest() {
        presenterScope.launch {
            // Collects until presenterScope is cancelled, keeping the support button in step with
            // every state it emits.
            SupportButtonAccess(presenterScope).subscribeToButtonState().collect { isVisible ->
                if (isVisible) {
                    viewState.showSupportButton()
                } else {
                    viewState.hideSupportButton()
                }
            }
        }
    }
}
