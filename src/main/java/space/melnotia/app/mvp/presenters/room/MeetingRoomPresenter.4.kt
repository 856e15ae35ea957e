package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalyticsHandler
import space.melnotia.app.data.entities.room.RoomTicket
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause.POST_CONNECTION_SETUP
import space.melnotia.app.data.entities.room.SessionConnectionErrorCause.PRE_CONNECTION_SETUP
import space.melnotia.app.data.entities.room.access.CameraAccess
import space.melnotia.app.data.entities.room.access.MicrophoneAccess
import space.melnotia.app.data.entities.room.call.CallInfo
import space.melnotia.app.data.entities.room.call.RelatedCallInfo
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.debug.descriptions.mvp.presenters.MeetingRoomPresenterLogger
import space.melnotia.app.domain.results.auth.ParticipantAuthenticationExecutionResult
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult.Error
import space.melnotia.app.domain.results.participant.CreateParticipantExecutionResult.Success
import space.melnotia.app.mvp.models.melnotia.MelnoTiaModel
import space.melnotia.app.mvp.models.room.RoomModel
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView

class MeetingRoomPresenter(
    private val melnoTiaModel: MelnoTiaModel,
    private val spacesModel: SpacesModel,
    private val roomModel: RoomModel,
    private val roomAuthenticationModel: RoomAuthenticationModel,
    private val meetingRoomData: MeetingRoomDataWrapper,
    private val tariffPlanRestrictionsChecker: MeetingRoomTariffPlanRestrictionsChecker,
    private val analytics: MeetingRoomAnalyticsHandler,
    private val logger: MeetingRoomPresenterLogger,
) : BasePresenter<MeetingRoomView>() {

    private var connectToRoomScope: CoroutineScope? = null

    private fun createLocalParticipantAndConnectToRoom() {
        sendCreateLocalParticipantAnalyticsEvent()

        // Nothing runs when connectToRoomScope is null, so no participant is created and no
        // analytics follow-up happens beyond the event already sent.
        connectToRoomScope?.launch {
            when (val result = melnoTiaModel.createLocalParticipant(meetingRoomData.unwrap())) {
                is Success -> {

                    val participant = result.participant

                    // A Success with no participant is handled like NotFound: the session restarts
                    // instead of continuing without local data.
                    if (participant == null) {
                        restartSession()
                        return@launch
                    } else {
                        // Local participant data must be stored before fetching authentication
                        // data, since both calls read from meetingRoomData.
                        setLocalParticipantData(participant)
                        fetchParticipantAuthenticationData()
                    }

                    // Chat presence is updated here only when the waiting room is off; otherwise
                    // it is left to a later step.
                    if (meetingRoomData.isWaitingRoomOff) {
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
        when (val result =
            roomAuthenticationModel.fetchParticipantAuthenticationData(meetingRoomData.unwrap())) {
            is ParticipantAuthenticationExecutionResult.Success -> {
                // The instant-event connection is started before the room connection, with each
                // token taken from the same authentication response.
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
        melnoTiaModel.connectToRoom(
            room = meetingRoomData.unwrap(),
            signalingToken = token,
            connectToRoomCallback = ConnectToRoomCallback(this)
        )
    }

    fun checkMaxParticipantsInRoomRestriction() {
        tariffPlanRestrictionsChecker.checkMaxParticipantsInRoomRestriction(
            meetingRoomData.participantsCountInRoom ?: 0
        )
    }

    private fun delayedCollectVisibleUIRemoteParticipants() {
        presenterScope.launch {
            // The view is asked for visible remote participants only after a fixed delay, launched
            // in presenterScope so it is cancelled with the presenter.
            delay(DELAY_BEFORE_EVENT_SENDING_IN_MILLIS)
            viewState.collectVisibleRemoteParticipants()
        }
    }

    fun checkMediaStatusConsistencyForLocalPeer() {
        checkAudioStatusConsistencyForLocalPeer()
        checkVideoStatusConsistencyForLocalPeer()
    }

    private fun checkAudioStatusConsistencyForLocalPeer() {
        val microphoneAccess = MicrophoneAccess(meetingRoomData.unwrap())
        val isMicrophoneAvailable = microphoneAccess.hasMicrophoneAccess()

        // Returns early when access already matches the stored flag, so repeated checks neither
        // stop media nor redraw participants.
        if (isMicrophoneAvailable == meetingRoomData.isAudioStreamingAllowedForLocalParticipant) return

        meetingRoomData.isAudioStreamingAllowedForLocalParticipant = isMicrophoneAvailable

        // Audio is stopped only when access was lost while the mic is on; in every other change
        // the participant list is redrawn.
        if (!isMicrophoneAvailable && isMicOnInMeetingRoomData()) {
            stopLocalAudio()
        } else {
            showParticipants()
        }
    }

    private fun checkVideoStatusConsistencyForLocalPeer() {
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
        // Joining without local participant data restarts the session, because the join request
        // needs the local participant.
        if (meetingRoomData.hasLocalParticipantData().not()) {
            restartSession()
            return
        }

        val room = meetingRoomData.getRoom()

        // A room with a parent room joins with an empty RoomTicket(null); only a top-level room
        // uses the stored ticket.
        val ticket =  RoomTicket(null).takeUnless { room.parentRoomId == null } ?: meetingRoomData.getTicket()

        // A null local participant after the check above ends the join silently.
        val localParticipant = meetingRoomData.getLocalParticipant() ?: return

        connectToRoomScope?.launch {
            spacesModel.joinRoom(
                room = room,
                ticket = ticket,
                localParticipant = localParticipant,
                joinRoomCallback = JoinRoomCallback(this@MeetingRoomPresenter)
            )
        }
    }

    fun loadCurrentCall() {
        val room = meetingRoomData.getRoom()

        // Error shows a connection error to the user, while failure restarts the whole session.
        roomModel.getCurrentCall(room, object : RoomModel.GetCurrentCallCallback {
            override fun onSuccess(data: CallInfo) {
                setCurrentCallInfo(data)
                sendGetActiveCallAnalyticsEvents(data.id)
                // Initial user metrics are sent only once the active call is known.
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
        val room = meetingRoomData.getRoom()

        roomModel.getCurrentCallRelatedData(room, object : RoomModel.GetCurrentCallRelatedDataCallback {
            override fun onSuccess(data: RelatedCallInfo) {
                saveCallStartedTime(data.callStartedDate)
                updateCallRestrictions(data.restriction)
                // Missing announcements or demonstrations are shown as empty lists.
                updateAnnouncementsOnScreen(data.announcements.orEmpty())
                updateDemonstrationsOnScreen(data.demonstrations.orEmpty())
            }

            // Related-data errors are only logged; the call continues without this data.
            override fun onError(error: String) {
                logger.logGetCurrentCallRelatedDataError(error)
            }
        })
    }
}
