/*
 * Routes each meeting room analytics event to a matching reporting call. The single public entry
 * point, handle, checks the event's runtime type and calls one private helper, which unpacks the
 * event's fields and forwards them. Events that carry no data trigger a call with no arguments.
 * Most events go to MeetingRoomAnalytics; chat state events go to ChatAnalytics.
 */
package space.melnotia.app.analytics.screens.meeting_room.events

import space.melnotia.app.analytics.screens.chat.ChatAnalytics
import space.melnotia.app.analytics.screens.meeting_room.MeetingRoomAnalytics

/**
 * Holds no fields, so every call to handle stands alone and does not depend on earlier calls or
 * their order.
 */
class MeetingRoomAnalyticsEventsHandler {

    /**
     * Each is-check smart-casts event, which lets the branch pass it to a helper that takes the
     * exact subtype. As a when statement with no else branch, an event type not listed here
     * matches nothing and is dropped without any report.
     */
    fun handle(event: MeetingRoomAnalyticsEvent) {
        when (event) {
            is MeetingRoomAnalyticsEvent.RoomOpened -> sendRoomOpenedEvent()
            is MeetingRoomAnalyticsEvent.JoinAttempt -> sendJoinAttemptEvent(event)
            is MeetingRoomAnalyticsEvent.JoinSucceeded -> sendJoinSucceededEvent(event)
            is MeetingRoomAnalyticsEvent.RejoinAttempt -> sendRejoinAttemptEvent(event)
            is MeetingRoomAnalyticsEvent.RejoinSucceeded -> sendRejoinSucceededEvent(event)
            is MeetingRoomAnalyticsEvent.RoomReload -> sendRoomReloadEvent(event)
            is MeetingRoomAnalyticsEvent.GotMediaTracks -> sendGotMediaTracksEvent(event)
            is MeetingRoomAnalyticsEvent.ChatInitialization -> sendChatInitializationEvent(event)
            is MeetingRoomAnalyticsEvent.InitialUserMetrics -> sendInitialUserMetricsEvent(event)
            is MeetingRoomAnalyticsEvent.PeriodicUserMetrics -> sendPeriodicUserMetricsEvent(event)
            is MeetingRoomAnalyticsEvent.CameraSwitchClicked -> sendCameraSwitchClickedEvent()
            is MeetingRoomAnalyticsEvent.CallEnd -> sendCallEndEvent()
            is MeetingRoomAnalyticsEvent.CallEndForEveryone -> sendCallEndForEveryoneEvent()
            is MeetingRoomAnalyticsEvent.ModeratorLeftRoom -> sendModeratorLeftRoomEvent()
            is MeetingRoomAnalyticsEvent.UserPresence -> sendUserPresenceEvent()
            is MeetingRoomAnalyticsEvent.MicrophoneState -> sendMicrophoneStateEvent(event)
            is MeetingRoomAnalyticsEvent.CameraState -> sendCameraStateEvent(event)
            is MeetingRoomAnalyticsEvent.ScreenSharingState -> sendScreenSharingStateEvent(event)
            is MeetingRoomAnalyticsEvent.ChatState -> sendChatStateEvent(event)
            is MeetingRoomAnalyticsEvent.SlotFullSizeState -> sendSlotFullSizeStateEvent(event)
            is MeetingRoomAnalyticsEvent.RoomFullscreenState -> sendRoomFullscreenStateEvent(event)
            is MeetingRoomAnalyticsEvent.RaisedHandState -> sendRaisedHandStateEvent(event)
            is MeetingRoomAnalyticsEvent.ReactionEvent -> sendReactionEvent(event)
            is MeetingRoomAnalyticsEvent.RoomRecordStart -> sendRoomRecordStartEvent()
            is MeetingRoomAnalyticsEvent.RoomRecordResume -> sendRoomRecordResumeEvent()
            is MeetingRoomAnalyticsEvent.RoomRecordPause -> sendRoomRecordPauseEvent()
            is MeetingRoomAnalyticsEvent.RoomRecordStop -> sendRoomRecordStopEvent()
            is MeetingRoomAnalyticsEvent.RoomSupport -> sendRoomSupportEvent()
            is MeetingRoomAnalyticsEvent.CopyRoomLink -> sendCopyRoomLinkEvent()
            is MeetingRoomAnalyticsEvent.DeviceSettingsDialogOpenEvent -> sendDeviceSettingsDialogOpenEvent()
            is MeetingRoomAnalyticsEvent.AnnouncementButtonClicked -> sendBannerButtonClickEvent(event)
        }
    }

    /**
     * Helpers for events without data ignore the event instance entirely; the event type alone
     * picks the call.
     */
    private fun sendRoomOpenedEvent() {
        MeetingRoomAnalytics.sendRoomOpenedEvent()
    }

    /**
     * Join and rejoin, attempt and success, each have their own helper and forward only the
     * event's room, so the reporting call alone tells the four cases apart.
     */
    private fun sendJoinAttemptEvent(event: MeetingRoomAnalyticsEvent.JoinAttempt) {
        MeetingRoomAnalytics.sendJoinAttemptEvent(event.room)
    }

    private fun sendJoinSucceededEvent(event: MeetingRoomAnalyticsEvent.JoinSucceeded) {
        MeetingRoomAnalytics.sendJoinSucceededEvent(event.room)
    }

    private fun sendRejoinAttemptEvent(event: MeetingRoomAnalyticsEvent.RejoinAttempt) {
        MeetingRoomAnalytics.sendRejoinAttemptEvent(event.room)
    }

    private fun sendRejoinSucceededEvent(event: MeetingRoomAnalyticsEvent.RejoinSucceeded) {
        MeetingRoomAnalytics.sendRejoinSucceededEvent(event.room)
    }

    /**
     * The reload count is passed through unchanged next to the room; an event carrying
     * reloadsCount 3 reports exactly 3, and no counting happens here.
     */
    private fun sendRoomReloadEvent(event: MeetingRoomAnalyticsEvent.RoomReload) {
        MeetingRoomAnalytics.sendRoomReloadEvent(event.room, event.reloadsCount)
    }

    /**
     * Forwards the room together with the event's data object as it is.
     */
    private fun sendGotMediaTracksEvent(event: MeetingRoomAnalyticsEvent.GotMediaTracks) {
        MeetingRoomAnalytics.sendGotMediaTracksEvent(event.room, event.data)
    }

    private fun sendChatInitializationEvent(event: MeetingRoomAnalyticsEvent.ChatInitialization) {
        MeetingRoomAnalytics.sendChatInitializationEvent(event.room)
    }

    /**
     * Initial and periodic user metrics take the same pair of arguments, room data and metrics
     * data, and differ only in the reporting call they reach.
     */
    private fun sendInitialUserMetricsEvent(event: MeetingRoomAnalyticsEvent.InitialUserMetrics) {
        MeetingRoomAnalytics.sendInitialUserMetricsEvent(event.meetingRoomData, event.metricsData)
    }

    private fun sendPeriodicUserMetricsEvent(event: MeetingRoomAnalyticsEvent.PeriodicUserMetrics) {
        MeetingRoomAnalytics.sendPeriodicUserMetricsEvent(event.meetingRoomData, event.metricsData)
    }

    /**
     * The helpers are not in the same order as the branches in handle; the mapping is by type
     * only, so their order has no effect.
     */
    private fun sendCopyRoomLinkEvent() {
        MeetingRoomAnalytics.sendCopyRoomLinkEvent()
    }

    private fun sendDeviceSettingsDialogOpenEvent() {
        MeetingRoomAnalytics.sendDeviceSettingsDialogOpenEvent()
    }

    private fun sendCameraSwitchClickedEvent() {
        MeetingRoomAnalytics.sendCameraSwitchClickedEvent()
    }

    private fun sendCallEndEvent() {
        MeetingRoomAnalytics.sendCallEndEvent()
    }

    private fun sendCallEndForEveryoneEvent() {
        MeetingRoomAnalytics.sendCallEndForEveryoneEvent()
    }

    private fun sendModeratorLeftRoomEvent() {
        MeetingRoomAnalytics.sendModeratorLeftRoomEvent()
    }

    private fun sendUserPresenceEvent() {
        MeetingRoomAnalytics.sendUserPresenceEvent()
    }

    /**
     * Toggle events forward their isEnabled flag as it is, so a single call covers both turning a
     * feature on and turning it off.
     */
    private fun sendMicrophoneStateEvent(event: MeetingRoomAnalyticsEvent.MicrophoneState) {
        MeetingRoomAnalytics.sendMicrophoneStateEvent(event.isEnabled)
    }

    private fun sendCameraStateEvent(event: MeetingRoomAnalyticsEvent.CameraState) {
        MeetingRoomAnalytics.sendCameraStateEvent(event.isEnabled)
    }

    private fun sendScreenSharingStateEvent(event: MeetingRoomAnalyticsEvent.ScreenSharingState) {
        MeetingRoomAnalytics.sendScreenSharingStateEvent(event.isEnabled)
    }

    /**
     * ChatState is the only event type that goes to ChatAnalytics instead of MeetingRoomAnalytics,
     * so changing how chat state is reported means changing it there.
     */
    private fun sendChatStateEvent(event: MeetingRoomAnalyticsEvent.ChatState) {
        ChatAnalytics.sendChatStateEvent(event.isEnabled)
    }

    private fun sendSlotFullSizeStateEvent(event: MeetingRoomAnalyticsEvent.SlotFullSizeState) {
        MeetingRoomAnalytics.sendSlotFullSizeStateEvent(event.isEnabled)
    }

    private fun sendRoomFullscreenStateEvent(event: MeetingRoomAnalyticsEvent.RoomFullscreenState) {
        MeetingRoomAnalytics.sendRoomFullscreenStateEvent(event.isEnabled)
    }

    /**
     * Reads isHandRaised instead of isEnabled, but like the toggle helpers it still forwards a
     * single flag.
     */
    private fun sendRaisedHandStateEvent(event: MeetingRoomAnalyticsEvent.RaisedHandState) {
        MeetingRoomAnalytics.sendRaisedHandStateEvent(event.isHandRaised)
    }

    /**
     * Forwards only the reaction type; the event carries no room data for it.
     */
    private fun sendReactionEvent(event: MeetingRoomAnalyticsEvent.ReactionEvent) {
        MeetingRoomAnalytics.sendReactionEvent(event.reactionType)
    }

    /**
     * The four recording events carry no data and each one is reported on its own; nothing here
     * checks that start, pause, resume and stop arrive in a valid order.
     */
    private fun sendRoomRecordStartEvent() {
        MeetingRoomAnalytics.sendRoomRecordStartEvent()
    }

    private fun sendRoomRecordResumeEvent() {
        MeetingRoomAnalytics.sendRoomRecordResumeEvent()
    }

    private fun sendRoomRecordPauseEvent() {
        MeetingRoomAnalytics.sendRoomRecordPauseEvent()
    }

    private fun sendRoomRecordStopEvent() {
        MeetingRoomAnalytics.sendRoomRecordStopEvent()
    }

    private fun sendRoomSupportEvent() {
        MeetingRoomAnalytics.sendRoomSupportEvent()
    }

    /**
     * AnnouncementButtonClicked leads to the banner button click report and forwards the room data
     * and the announcement, the same pair that MeetingRoomEvent.sendBannerButtonClickEvent takes.
     */
    private fun sendBannerButtonClickEvent(event: MeetingRoomAnalyticsEvent.AnnouncementButtonClicked) {
        MeetingRoomAnalytics.sendBannerButtonClickEvent(event.meetingRoomData, event.announcement)
    }
}
