package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.presenterScope
import space.melnotia.app.analytics.entities.metric.MetricActionType
import space.melnotia.app.analytics.entities.metric.MetricType
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalyticsHandler
import space.melnotia.app.auth.Authenticator
import space.melnotia.app.auth.centrifuge.RoomCentrifugeAuthenticator
import space.melnotia.app.data.entities.auth.instant_events_gateway.AuthToken
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsGateway
import space.melnotia.app.data.network.instant_events_gateway.InstantEventsObserver
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.mvp.models.chat.ChatCoreModel
import space.melnotia.app.mvp.models.instant_event.InstantEventsModel
import space.melnotia.app.mvp.models.room.auth.RoomAuthenticationModel
import space.melnotia.app.mvp.models.spaces.SpacesModel
import space.melnotia.app.mvp.models.user.UserModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.room.MeetingRoomView
import space.melnotia.app.ui.data.entities.room.RemoteParticipant

class MeetingRoomPresenter(
    private val instantEventsModel: InstantEventsModel,
    private val userModel: UserModel,
    private val spacesModel: SpacesModel,
    private val roomAuthenticationModel: RoomAuthenticationModel,
    private val chatCoreModel: ChatCoreModel,
    val meetingRoomData: MeetingRoomDataWrapper,
) : BasePresenter<MeetingRoomView>() {

    private var chatInitializationEventsJob: Job? = null

    private fun subscribeToChatInitializationEvents() {
        // The Job is stored so unsubscribeFromChatInitializationEvents can cancel only this
        // collection, leaving the rest of presenterScope running.
        chatInitializationEventsJob = presenterScope.launch {
            chatCoreModel.subscribeToChatInitializationEvents().collect(ChatInitializationEventsCollector())
        }
    }

    private fun unsubscribeFromChatInitializationEvents() {
        chatInitializationEventsJob?.cancel()
        // Cleared after cancelling so a repeated unsubscribe is a no-op and a later subscribe
        // starts clean.
        chatInitializationEventsJob = null
    }

    private fun destroyChat() {
        viewState.closeChat()
        viewState.hideChatPolls()
        // Collection is cancelled before the chat is disposed, so the collector never handles
        // events from a disposed chat.
        unsubscribeFromChatInitializationEvents()
        chatCoreModel.disposeChat()
    }

    private fun updateChatUser(username: String) {
        presenterScope.launch {
            chatCoreModel.updateChatUser(meetingRoomData.space, meetingRoomData.userId, username)
        }
    }

    private fun initInstantEventGateway() {
        // A new authenticator is built from the current unwrapped room data on each call.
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

    /**
     * This is created once, and the same instance is passed to subscribe and unsubscribe, so the
     * gateway can match and remove it.
     */
    private val instantEventsObserver: InstantEventsObserver = createInstantEventsObserver()

    private fun createInstantEventsObserver(): InstantEventsObserver {
        return object : InstantEventsObserver {
            override fun onGatewayConnected(gateway: InstantEventsGateway) {
                // Fetches the room again on every gateway connect, so changes made while
                // disconnected still reach the view.
                getAndUpdateRoom()
            }

            override fun onRoomUpdatedEventReceived(room: Room?) {
                // A null room in the event is ignored and leaves the current room data unchanged.
                room?.let { updateRoom(meetingRoomData.room, it) }
            }
        }
    }

    private fun getAndUpdateRoom() {
        presenterScope.launch {
            when (val getRoomByIdExecution = spacesModel.getRoomById(meetingRoomData.spaceId, meetingRoomData.roomId)) {
                is ExecutionResult.Success -> {
                    getRoomByIdExecution.data?.let { updateRoom(meetingRoomData.room, it) }
                }

                is ExecutionResult.Error -> {

                }
            }
        }
    }

    /**
     * The old room must be captured before updateRoom replaces it. Callers pass
     * meetingRoomData.room read before this call, so the comparisons below see the previous name
     * and chat flag.
     */
    private fun updateRoom(oldRoom: Room, newRoom: Room) {
        meetingRoomData.updateRoom(newRoom)
        if (oldRoom.name != newRoom.name) {
            showRoomInfo()
        }
        // A change in the chat flag affects both the controls and whether chat is shown. A name
        // change alone leaves them as they are.
        if (oldRoom.isChatAllowed != newRoom.isChatAllowed) {
            showRoomControls()
            updateChatPresence()
        }
    }

    /**
     * The handler's actions read viewState, userModel and meetingRoomData lazily, each time they
     * are invoked. Because of that, declaration order against other properties does not matter for
     * them.
     */
    val analytics: MeetingRoomAnalyticsHandler = createMeetingRoomAnalytics()

    private fun stopTimeMetrics() {
        stopMetricsTimer(
            MetricType.ONLINE_DURATION,
            MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB,
            MetricType.ACTIVE_CAMERA_DURATION,
            MetricType.ACTIVE_MICROPHONE_DURATION,
        )
    }

    private fun startTimeMetrics() {
        val metrics = mutableListOf(
            MetricType.ONLINE_DURATION,
            MetricType.ONLINE_DURATION_WITH_ACTIVE_TAB,
        )
        // Camera and microphone timers start only when a matching local source exists. Stopping,
        // however, always covers all four metrics.
        if (meetingRoomData.hasLocalParticipantCameraVideoSource()) {
            metrics.add(MetricType.ACTIVE_CAMERA_DURATION)
        }
        if (meetingRoomData.hasLocalParticipantAudioSource()) {
            metrics.add(MetricType.ACTIVE_MICROPHONE_DURATION)
        }
        // Spread into varargs, so the list order becomes the order of the START calls.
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
        return MeetingRoomAnalyticsHandler(
            sendAnalyticsEventAction = { viewState.sendAnalyticsEvent(it) },
            saveLastCallRejoinInfoAction = { userModel.saveLastCallRejoinInfo(it) },
            getLastCallRejoinInfoAction = { userModel.getLastCallRejoinInfo() },
            getRemotePeersAction = { meetingRoomData.remotePeers },
            getVisibleParticipantsAction = { delayedCollectVisibleUIRemoteParticipants() }
        )
    }

    private fun sendUserMetricsAnalyticsEventWithDelay() {
        presenterScope.launch {
            delay(DELAY_BEFORE_USER_METRICS_EVENT_SENDING_IN_MILLIS)
            analytics.sendPeriodicUserMetricsAnalyticsEvent(meetingRoomData.unwrap())
            // Each run waits the full delay, sends one event and then launches the next run, so
            // events repeat every DELAY_BEFORE_USER_METRICS_EVENT_SENDING_IN_MILLIS until
            // presenterScope is cancelled. No Job is kept, so cancelling the scope is the only way
            // the loop stops.
            sendUserMetricsAnalyticsEventWithDelay()
        }
    }

}
