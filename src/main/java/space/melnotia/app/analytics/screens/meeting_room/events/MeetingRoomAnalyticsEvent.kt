/*
 * Defines the closed set of analytics events a meeting room can report. Events with no data are
 * singleton objects, and events with data are data classes holding the room, the announcement or
 * the metrics that describe them. Code that receives a MeetingRoomAnalyticsEvent can branch on its
 * subtype and read only the fields that subtype declares.
 */
package space.melnotia.app.analytics.screens.meeting_room.events

import space.melnotia.app.analytics.entities.media.GotMediaTracksData
import space.melnotia.app.analytics.entities.metric.MetricsData
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room

/**
 * Because the class is sealed, every subtype is declared in this file, so an exhaustive when over
 * it stops compiling until a newly added case is handled.
 */
sealed class MeetingRoomAnalyticsEvent {
    /**
     * Each data object has exactly one instance, so two RoomSupport events are always equal and
     * carry nothing beyond their type.
     */
    data object RoomSupport : MeetingRoomAnalyticsEvent()

    data object CallEnd : MeetingRoomAnalyticsEvent()

    data object CallEndForEveryone : MeetingRoomAnalyticsEvent()

    data object DeviceSettingsDialogOpenEvent : MeetingRoomAnalyticsEvent()

    data object RoomOpened : MeetingRoomAnalyticsEvent()

    data object CopyRoomLink : MeetingRoomAnalyticsEvent()

    data object ModeratorLeftRoom : MeetingRoomAnalyticsEvent()

    data object CameraSwitchClicked : MeetingRoomAnalyticsEvent()

    data object UserPresence : MeetingRoomAnalyticsEvent()

    data object RoomRecordStart : MeetingRoomAnalyticsEvent()

    data object RoomRecordPause : MeetingRoomAnalyticsEvent()

    data object RoomRecordResume : MeetingRoomAnalyticsEvent()

    data object RoomRecordStop : MeetingRoomAnalyticsEvent()

    /**
     * One event type covers both directions of a toggle, and the Boolean records which one
     * happened.
     */
    data class MicrophoneState(val isEnabled: Boolean) : MeetingRoomAnalyticsEvent()

    data class CameraState(val isEnabled: Boolean) : MeetingRoomAnalyticsEvent()

    data class ReactionEvent(val reactionType: ReactionType) : MeetingRoomAnalyticsEvent()

    data class ScreenSharingState(val isEnabled: Boolean) : MeetingRoomAnalyticsEvent()

    data class RaisedHandState(val isHandRaised: Boolean) : MeetingRoomAnalyticsEvent()

    data class SlotFullSizeState(val isEnabled: Boolean) : MeetingRoomAnalyticsEvent()

    data class ChatState(val isEnabled: Boolean) : MeetingRoomAnalyticsEvent()

    data class ChatInitialization(val room: Room) : MeetingRoomAnalyticsEvent()

    data class RoomFullscreenState(val isEnabled: Boolean) : MeetingRoomAnalyticsEvent()

    data class AnnouncementButtonClicked(
        val meetingRoomData: MeetingRoomData,
        val announcement: Announcement
    ) : MeetingRoomAnalyticsEvent()

    data class GotMediaTracks(
        val room: Room,
        val data: GotMediaTracksData
    ) : MeetingRoomAnalyticsEvent()

    data class JoinAttempt(
        val room: Room
    ) : MeetingRoomAnalyticsEvent()

    data class RejoinAttempt(
        val room: Room
    ) : MeetingRoomAnalyticsEvent()

    data class JoinSucceeded(
        val room: Room
    ) : MeetingRoomAnalyticsEvent()

    /**
     * No check is made on reloadsCount, so zero or a negative number is stored as given.
     */
    data class RoomReload(
        val room: Room,
        val reloadsCount: Int
    ) : MeetingRoomAnalyticsEvent()

    data class RejoinSucceeded(
        val room: Room
    ) : MeetingRoomAnalyticsEvent()

    data class InitialUserMetrics(
        val meetingRoomData: MeetingRoomData,
        val metricsData: MetricsData
    ) : MeetingRoomAnalyticsEvent()

    /**
     * Its fields match InitialUserMetrics, so only the class tells them apart, and instances of
     * the two with equal fields are still not equal.
     */
    data class PeriodicUserMetrics(
        val meetingRoomData: MeetingRoomData,
        val metricsData: MetricsData
    ) : MeetingRoomAnalyticsEvent()
}
