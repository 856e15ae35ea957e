/*
 * Turns meeting-room lifecycle and UI actions into MeetingRoomAnalyticsEvent objects and passes
 * each one to the injected sending callback. Join and rejoin events are told apart by one-shot
 * flags in MeetingRoomAnalyticsData. Room reloads are counted against a rejoin record that is read
 * once at construction and written back through the saving callback. User-metric events stop the
 * timing metrics, take a snapshot and restart the timers. A got-media-tracks event can ask the
 * caller to repeat it through a callback.
 */
package space.melnotia.app.analytics.screens.meeting_room

import space.melnotia.app.analytics.entities.media.LastCallRejoinInfo
import space.melnotia.app.analytics.entities.metric.MetricActionType
import space.melnotia.app.analytics.entities.metric.MetricType
import space.melnotia.app.analytics.entities.metric.MetricsData
import space.melnotia.app.analytics.screens.meeting_room.events.MeetingRoomAnalyticsEvent
import space.melnotia.app.analytics.screens.meeting_room.events.MeetingRoomAnalyticsEvent.*
import space.melnotia.app.analytics.screens.meeting_room.qos.GotMediaTracksEventDataHandler
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.extensions.hasModeratorRights
import space.melnotia.app.ui.data.entities.room.RemoteParticipant

/**
 * Every dependency is a plain function, so storage, peer lookup and event delivery are all
 * supplied by the caller.
 */
class MeetingRoomAnalyticsHandler(
    private val analyticsEventSendingAction: (MeetingRoomAnalyticsEvent) -> Unit,
    private val lastCallRejoinInfoSavingAction: (LastCallRejoinInfo) -> Unit,
    private val lastCallRejoinInfoProvidingAction: () -> LastCallRejoinInfo?,
    private val remotePeersProvidingAction: () -> List<Peer>,
    private val repeatGotMediaTracksEventAction: () -> Unit
) {
    /**
     * Built during construction, so lastCallRejoinInfoProvidingAction runs exactly once, before
     * any method. Records saved later are not read back into this object.
     */
    private val analyticsData: MeetingRoomAnalyticsData = createMeetingRoomAnalyticsData()
    private val meetingRoomMetricsHandler = MeetingRoomMetricsHandler(MetricsData())

    fun sendRoomOpenedAnalyticsEvent() {
        sendAnalyticsEvent(RoomOpened)
    }

    fun sendCreateLocalParticipantAnalyticsEvent(room: Room) {
        // The first call sends JoinAttempt and clears the flag. Every later call on this instance
        // sends RejoinAttempt.
        if(analyticsData.isFirstParticipantCreating) {
            analyticsData.isFirstParticipantCreating = false
            sendAnalyticsEvent(JoinAttempt(room))
        } else {
            sendAnalyticsEvent(RejoinAttempt(room))
        }
    }

    fun sendJoinRoomAnalyticsEvent(room: Room) {
        // This uses its own flag, separate from the attempt flag, so the first success is
        // JoinSucceeded even when it follows a RejoinAttempt.
        if(analyticsData.isFirstCallLoading) {
            analyticsData.isFirstCallLoading = false
            sendAnalyticsEvent(JoinSucceeded(room))
        } else {
            sendAnalyticsEvent(RejoinSucceeded(room))
        }
    }

    fun sendReloadRoomAnalyticsEventIfNeed(currentCallId: String, room: Room) {
        when {
            // The branches are checked in order. When the stored call id differs, or no record was
            // loaded (null never equals the id), a new record with rejoinCount 0 is saved and no
            // event is sent. The in-memory record is left unchanged.
            getLastRejoinedCallId(analyticsData) != currentCallId -> saveRoomFirstJoinInfo(callId = currentCallId)
            // At most one RoomReload is sent per handler instance.
            analyticsData.isRoomReloadEventAlreadySend -> return
            else -> {
                // Example: the loaded record holds call "a" with rejoinCount 2 and currentCallId
                // is "a". The count becomes 3, that record is saved, and RoomReload(room, 3) is
                // sent.
                val rejoinCount = incrementCallRejoinCount(analyticsData)
                saveRoomRejoinInfo()
                sendAnalyticsEvent(RoomReload(room, rejoinCount))
                analyticsData.isRoomReloadEventAlreadySend = true
            }
        }
    }

    fun sendGotMediaTracksAnalyticsEvent(room: Room, participants: List<RemoteParticipant>) {
        // The data handler receives the already-sent flag as it stood before this call.
        val gotMediaTracksEventDataHandler = createGotMediaTracksEventDataHandler(participants)
        val gotMediaTracksData = gotMediaTracksEventDataHandler.createGotMediaTracksData()

        sendAnalyticsEvent(GotMediaTracks(room, gotMediaTracksData))
        // The flag is set before the repeat callback runs, so any repeated call builds its data
        // handler with the flag already true.
        analyticsData.isGotMediaTracksEventAlreadySend = true

        if(gotMediaTracksEventDataHandler.needToRepeatEvent()) {
            repeatGotMediaTracksEventAction.invoke()
        }
    }

    fun sendChatInitializationEvent(room: Room) {
        sendAnalyticsEvent(ChatInitialization(room))
    }

    fun sendInitialUserMetricsAnalyticsEvent(meetingRoomData: MeetingRoomData) {
        sendUserMetricsAnalyticsEvent { metricsData ->
            sendAnalyticsEvent( InitialUserMetrics(meetingRoomData, metricsData) )
        }
    }

    fun sendPeriodicUserMetricsAnalyticsEvent(meetingRoomData: MeetingRoomData) {
        sendUserMetricsAnalyticsEvent { metricsData ->
            sendAnalyticsEvent( PeriodicUserMetrics(meetingRoomData, metricsData) )
        }
    }

    /**
     * metricAction is optional and is forwarded unchanged, including null.
     */
    fun updateMeetingRoomMetrics(metricType: MetricType, metricAction: MetricActionType? = null) {
        meetingRoomMetricsHandler.updateMeetingRoomMetrics(metricType, metricAction)
    }

    fun updateMeetingRoomReactionMetrics(reactionType: ReactionType) {
        meetingRoomMetricsHandler.incrementReactionCount(reactionType)
    }

    fun sendCopyRoomLinkEvent() {
        sendAnalyticsEvent(CopyRoomLink)
    }

    fun sendDeviceSettingsDialogOpenEvent() {
        sendAnalyticsEvent(DeviceSettingsDialogOpenEvent)
    }

    fun sendCameraSwitchClickedEvent() {
        sendAnalyticsEvent(CameraSwitchClicked)
    }

    fun sendCallEndEvent(room: Room) {
        sendAnalyticsEvent(CallEnd)
        // CallEnd is always sent first, and ModeratorLeftRoom follows only when the room grants
        // moderator rights.
        if(room.hasModeratorRights()) sendAnalyticsEvent(ModeratorLeftRoom)
    }

    fun sendEndCallForEveryOneEvent() {
        sendAnalyticsEvent(CallEndForEveryone)
    }

    fun sendUserPresenceAnalyticsEvent() {
        sendAnalyticsEvent(UserPresence)
    }

    fun sendMicrophoneStateEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(MicrophoneState(isEnabled))
    }

    fun sendCameraStateEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(CameraState(isEnabled))
    }

    fun sendScreenSharingStateEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(ScreenSharingState(isEnabled))
    }

    fun sendChatStateEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(ChatState(isEnabled))
    }

    fun sendSlotFullSizeStateEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(SlotFullSizeState(isEnabled))
    }

    fun sendRoomFullscreenStateEvent(isEnabled: Boolean) {
        sendAnalyticsEvent(RoomFullscreenState(isEnabled))
    }

    fun sendRaisedHandStateEvent(isHandRaised: Boolean) {
        sendAnalyticsEvent(RaisedHandState(isHandRaised))
    }

    fun sendReactionEvent(reactionType: ReactionType) {
        sendAnalyticsEvent(ReactionEvent(reactionType))
    }

    fun sendRoomRecordStartEvent() {
        sendAnalyticsEvent(RoomRecordStart)
    }

    fun sendRoomRecordResumeEvent() {
        sendAnalyticsEvent(RoomRecordResume)
    }

    fun sendRoomRecordPauseEvent() {
        sendAnalyticsEvent(RoomRecordPause)
    }

    fun sendRoomRecordStopEvent() {
        sendAnalyticsEvent(RoomRecordStop)
    }

    fun sendRoomSupportEvent() {
        sendAnalyticsEvent(RoomSupport)
    }

    fun sendAnnouncementButtonClicked(meetingRoomData: MeetingRoomData, announcement: Announcement) {
        sendAnalyticsEvent(AnnouncementButtonClicked(meetingRoomData, announcement))
    }

    //region auxiliary methods
    private fun createGotMediaTracksEventDataHandler(visibleParticipants: List<RemoteParticipant>): GotMediaTracksEventDataHandler {
        // The remote peers are fetched fresh on each call. The visible participants come from the
        // caller.
        return GotMediaTracksEventDataHandler(
            remotePeers = remotePeersProvidingAction.invoke(),
            visibleRemoteParticipants = visibleParticipants,
            isEventAlreadySend = analyticsData.isGotMediaTracksEventAlreadySend
        )
    }

    private fun createMeetingRoomAnalyticsData(): MeetingRoomAnalyticsData
    {
        val lastCallRejoinInfo = lastCallRejoinInfoProvidingAction.invoke()
        return MeetingRoomAnalyticsData(lastCallRejoinInfo = lastCallRejoinInfo)
    }

    /**
     * Timers are stopped before the snapshot is read and restarted after the callback returns, so
     * the next metrics event measures from this point.
     */
    private fun sendUserMetricsAnalyticsEvent(sendUserMetricsAnalyticsEventAction: (MetricsData) -> Unit) {
        meetingRoomMetricsHandler.stopTimeMetrics()
        sendUserMetricsAnalyticsEventAction(meetingRoomMetricsHandler.getMetricsData())
        meetingRoomMetricsHandler.restartTimeMetrics()
    }

    private fun sendAnalyticsEvent(event: MeetingRoomAnalyticsEvent) {
        analyticsEventSendingAction.invoke(event)
    }

    private fun saveRoomFirstJoinInfo(callId: String) {
        val callRejoinInfo = LastCallRejoinInfo(callId = callId, rejoinCount = 0)
        lastCallRejoinInfoSavingAction.invoke(callRejoinInfo)
    }

    private fun saveRoomRejoinInfo() {
        // Saves the in-memory record, which may just have been incremented. This does nothing when
        // no record was loaded at construction.
        analyticsData.lastCallRejoinInfo?.let(lastCallRejoinInfoSavingAction)
    }

    private fun incrementCallRejoinCount(data: MeetingRoomAnalyticsData): Int {
        // The count is increased in place on the shared record, so later saves carry the new
        // value. The 0 fallback cannot arise from sendReloadRoomAnalyticsEventIfNeed, because with
        // no record the first branch always matches.
        return data.lastCallRejoinInfo?.run {
            rejoinCount += 1
            return@run rejoinCount
        } ?: 0
    }

    private fun getLastRejoinedCallId(data: MeetingRoomAnalyticsData): String? {
        // This returns null when no record was loaded.
        return data.lastCallRejoinInfo?.callId
    }
    //endregion
}
