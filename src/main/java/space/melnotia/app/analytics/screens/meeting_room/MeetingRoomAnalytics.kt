/*
 * Routes each meeting-room analytics call to one or more destination senders and keeps no state of
 * its own, so callers may invoke its methods in any order. Join and rejoin calls take the Room and
 * go to MeetingRoomQOS, and only their success variants also fire an AppMetrica event. Metrics
 * calls pass MeetingRoomData and MetricsData to MeetingRoomMetrics. Most UI, media, layout,
 * recording and support actions go to Firebase first and AppMetrica second, while a few reach only
 * one sink; because the calls run in sequence, an exception from the first sink skips the second.
 */
package space.melnotia.app.analytics.screens.meeting_room

import space.melnotia.app.analytics.entities.media.GotMediaTracksData
import space.melnotia.app.analytics.entities.metric.MetricsData
import space.melnotia.app.analytics.screens.meeting_room.app_metrica.MeetingRoomAppMetrica
import space.melnotia.app.analytics.screens.meeting_room.event.MeetingRoomEvent
import space.melnotia.app.analytics.screens.meeting_room.firebase.MeetingRoomFirebase
import space.melnotia.app.analytics.screens.meeting_room.metrics.MeetingRoomMetrics
import space.melnotia.app.analytics.screens.meeting_room.qos.MeetingRoomQOS
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room

/**
 * Класс для отправки аналитических событий, связанных с комнатой конференции
 */
internal object MeetingRoomAnalytics {

    // --------------------------------------------------------------------------------------------
    // Creating room
    // --------------------------------------------------------------------------------------------

    fun sendRoomOpenedEvent() {
        // Room opening is reported only to AppMetrica; neither QOS nor Firebase receives it.
        MeetingRoomAppMetrica.sendRoomOpenedEvent()
    }

    // --------------------------------------------------------------------------------------------
    // QOS
    // --------------------------------------------------------------------------------------------

    fun sendJoinAttemptEvent(room: Room) {
        // A join attempt goes to QOS alone; the AppMetrica join event is sent only from
        // sendJoinSucceededEvent.
        MeetingRoomQOS.sendJoinAttemptEvent(room)
    }

    fun sendRejoinAttemptEvent(room: Room) {
        // Kept as a separate QOS call from the first-join attempt, so a rejoin is never reported
        // through sendJoinAttemptEvent.
        MeetingRoomQOS.sendRejoinAttemptEvent(room)
    }

    fun sendJoinSucceededEvent(room: Room) {
        // Success reaches QOS with the room details, while AppMetrica gets an event with no room
        // argument.
        MeetingRoomQOS.sendJoinSucceededEvent(room)
        MeetingRoomAppMetrica.sendRoomJoinEvent()
    }

    fun sendRejoinSucceededEvent(room: Room) {
        // Same two-sink pattern as a join success, but with the rejoin-specific event on each
        // side.
        MeetingRoomQOS.sendRejoinSucceededEvent(room)
        MeetingRoomAppMetrica.sendRoomRejoinEvent()
    }

    fun sendRoomReloadEvent(room: Room, reloadsCount: Int) {
        // reloadsCount is passed through unchanged; nothing here counts reloads or limits how
        // often the event is sent, so any once-only rule has to be kept by the caller.
        MeetingRoomQOS.sendRoomReloadEvent(room, reloadsCount)
    }

    fun sendGotMediaTracksEvent(room: Room, mediaTracksData: GotMediaTracksData) {
        // Forwarded as is with no deduplication, so each call produces one QOS send.
        MeetingRoomQOS.sendGotMediaTracksEvent(room, mediaTracksData)
    }

    fun sendChatInitializationEvent(room: Room) {
        // Chat initialization is reported to QOS only.
        MeetingRoomQOS.sendChatInitializationEvent(room)
    }

    // --------------------------------------------------------------------------------------------
    // Metrics
    // --------------------------------------------------------------------------------------------

    fun sendInitialUserMetricsEvent(meetingRoomData: MeetingRoomData, metricsData: MetricsData) {
        // The initial and periodic variants take the same argument pair and differ only in which
        // MeetingRoomMetrics method receives it.
        MeetingRoomMetrics.sendInitialUserMetricsEvent(meetingRoomData, metricsData)
    }

    fun sendPeriodicUserMetricsEvent(meetingRoomData: MeetingRoomData, metricsData: MetricsData) {
        MeetingRoomMetrics.sendPeriodicUserMetricsEvent(meetingRoomData, metricsData)
    }

    // --------------------------------------------------------------------------------------------
    // Users
    // --------------------------------------------------------------------------------------------

    fun sendCopyRoomLinkEvent() {
        // Copy-link fans out to Firebase, then AppMetrica, with no arguments; the user, media,
        // layout, recording and support events below follow the same order.
        MeetingRoomFirebase.sendCopyRoomLinkEvent()
        MeetingRoomAppMetrica.sendCopyRoomLinkEvent()
    }

    fun sendDeviceSettingsDialogOpenEvent() {
        MeetingRoomFirebase.sendDeviceSettingsDialogOpenEvent()
        MeetingRoomAppMetrica.sendDeviceSettingsDialogOpenEvent()
    }

    fun sendCameraSwitchClickedEvent() {
        MeetingRoomFirebase.sendCameraSwitchClickedEvent()
        MeetingRoomAppMetrica.sendCameraSwitchClickedEvent()
    }

    fun sendCallEndEvent() {
        MeetingRoomFirebase.sendCallEndEvent()
        MeetingRoomAppMetrica.sendCallEndEvent()
    }

    fun sendCallEndForEveryoneEvent() {
        MeetingRoomFirebase.sendCallEndForEveryoneEvent()
        MeetingRoomAppMetrica.sendCallEndForEveryoneEvent()
    }

    fun sendModeratorLeftRoomEvent() {
        // Moderator leaving, like user presence below, is reported only to AppMetrica.
        MeetingRoomAppMetrica.sendModeratorLeftRoomEvent()
    }

    fun sendUserPresenceEvent() {
        MeetingRoomAppMetrica.sendUserPresenceEvent()
    }

    // --------------------------------------------------------------------------------------------
    // Media
    // --------------------------------------------------------------------------------------------

    fun sendMicrophoneStateEvent(isEnabled: Boolean) {
        // The flag reaches both sinks unchanged; for example, turning the microphone off sends
        // false to Firebase and then false to AppMetrica.
        MeetingRoomFirebase.sendMicrophoneStateEvent(isEnabled)
        MeetingRoomAppMetrica.sendMicrophoneStateEvent(isEnabled)
    }

    fun sendCameraStateEvent(isEnabled: Boolean) {
        MeetingRoomFirebase.sendCameraStateEvent(isEnabled)
        MeetingRoomAppMetrica.sendCameraStateEvent(isEnabled)
    }

    fun sendScreenSharingStateEvent(isEnabled: Boolean) {
        MeetingRoomFirebase.sendScreenSharingStateEvent(isEnabled)
        MeetingRoomAppMetrica.sendScreenSharingStateEvent(isEnabled)
    }

    // --------------------------------------------------------------------------------------------
    // Layout
    // --------------------------------------------------------------------------------------------

    fun sendSlotFullSizeStateEvent(isEnabled: Boolean) {
        // Layout toggles forward their Boolean state to both sinks in the same
        // Firebase-then-AppMetrica order.
        MeetingRoomFirebase.sendSlotFullSizeStateEvent(isEnabled)
        MeetingRoomAppMetrica.sendSlotFullSizeStateEvent(isEnabled)
    }

    fun sendRoomFullscreenStateEvent(isEnabled: Boolean) {
        MeetingRoomFirebase.sendRoomFullscreenStateEvent(isEnabled)
        MeetingRoomAppMetrica.sendRoomFullscreenStateEvent(isEnabled)
    }

    // --------------------------------------------------------------------------------------------
    // User actions
    // --------------------------------------------------------------------------------------------

    fun sendRaisedHandStateEvent(isHandRaised: Boolean) {
        // The raised-hand state is forwarded unchanged to both sinks.
        MeetingRoomFirebase.sendRaisedHandStateEvent(isHandRaised)
        MeetingRoomAppMetrica.sendRaisedHandStateEvent(isHandRaised)
    }

    fun sendReactionEvent(reactionType: ReactionType) {
        // The same ReactionType value is passed to both sinks, so each one receives the identical
        // reaction.
        MeetingRoomFirebase.sendReactionEvent(reactionType)
        MeetingRoomAppMetrica.sendReactionEvent(reactionType)
    }

    // --------------------------------------------------------------------------------------------
    // Banner
    // --------------------------------------------------------------------------------------------

    fun sendBannerButtonClickEvent() {
        // This argument-free overload reaches Firebase and AppMetrica, while the overload below
        // goes only to MeetingRoomEvent; callers choose destinations by which overload they call,
        // or call both.
        MeetingRoomFirebase.sendBannerButtonClickEvent()
        MeetingRoomAppMetrica.sendBannerButtonClickEvent()
    }

    fun sendBannerButtonClickEvent(meetingRoomData: MeetingRoomData, announcement: Announcement) {
        // Kotlin picks this overload when MeetingRoomData and an Announcement are supplied; it
        // sends nothing to Firebase or AppMetrica.
        MeetingRoomEvent.sendBannerButtonClickEvent(meetingRoomData, announcement)
    }

    // --------------------------------------------------------------------------------------------
    // Recording
    // --------------------------------------------------------------------------------------------

    fun sendRoomRecordStartEvent() {
        // The four recording methods each send one event pair and check no recording state, so a
        // pause or stop is sent even without a preceding start.
        MeetingRoomFirebase.sendRoomRecordStartEvent()
        MeetingRoomAppMetrica.sendRoomRecordStartEvent()
    }

    fun sendRoomRecordResumeEvent() {
        MeetingRoomFirebase.sendRoomRecordResumeEvent()
        MeetingRoomAppMetrica.sendRoomRecordResumeEvent()
    }

    fun sendRoomRecordPauseEvent() {
        MeetingRoomFirebase.sendRoomRecordPauseEvent()
        MeetingRoomAppMetrica.sendRoomRecordPauseEvent()
    }

    fun sendRoomRecordStopEvent() {
        MeetingRoomFirebase.sendRoomRecordStopEvent()
        MeetingRoomAppMetrica.sendRoomRecordStopEvent()
    }

    // --------------------------------------------------------------------------------------------
    // Support
    // --------------------------------------------------------------------------------------------

    fun sendRoomSupportEvent() {
        // Support requests follow the same Firebase-then-AppMetrica pair as the other user
        // actions.
        MeetingRoomFirebase.sendRoomSupportEvent()
        MeetingRoomAppMetrica.sendRoomSupportEvent()
    }
}
