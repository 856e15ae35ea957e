/*
 * Routes create-room analytics events to the helpers that send them. handle picks a private method
 * by the event's subtype. That method either forwards straight to CreateRoomAnalytics,
 * WaitingRoomAvailabilityAnalytics or RoomRecordingAvailabilityAnalytics, or first checks the
 * event's roomType and sends only for the types it lists. The object keeps no state, so events can
 * arrive in any order, and each call sends at most one event. LESSON rooms get conference events
 * and WEBINAR rooms get webinar events, while the else branches drop other room types without
 * sending anything.
 */
package space.melnotia.app.analytics.screens.create_room

import space.melnotia.app.analytics.features.room_recording_switch.RoomRecordingAvailabilityAnalytics
import space.melnotia.app.analytics.features.waiting_room_switch.WaitingRoomAvailabilityAnalytics
import space.melnotia.app.data.entities.room.RoomType

internal object CreateRoomAnalyticsEventsHandler {
    /**
     * This is the single entry point, and it returns nothing, so a caller cannot tell from the
     * result whether an event was actually sent.
     */
    fun handle(event: CreateRoomAnalyticsEvent) {
        // Each branch calls exactly one private sender, so supporting a new event subtype means
        // adding a branch here and a matching sender below.
        when (event) {
            is CreateRoomAnalyticsEvent.CreateRoomDialogOpen -> sendRoomCreationDialogOpenEvent(event)
            is CreateRoomAnalyticsEvent.CreateRoom -> sendRoomCreationEvent(event)
            is CreateRoomAnalyticsEvent.RoomCreated -> sendRoomCreatedEvent()
            is CreateRoomAnalyticsEvent.WaitingRoomAvailability -> sendWaitingRoomAvailabilityEvent(event)
            is CreateRoomAnalyticsEvent.AutoRoomRecordingAvailability -> sendAutoRoomRecordingAvailabilityEvent(event)
            is CreateRoomAnalyticsEvent.InputFieldSelectionStateChanged -> sendOptionSelectionStatusEvent(event)
            is CreateRoomAnalyticsEvent.InputFieldRequiredStateChanged -> sendRequiredFieldSelectionStatusEvent(event)
            is CreateRoomAnalyticsEvent.RegularUsersMicrophoneDisableStatus -> sendRegularUsersMicrophoneDisableStatusEvent(event)
            is CreateRoomAnalyticsEvent.RegularUsersCameraDisableStatus -> sendRegularUsersCameraDisableStatusEvent(event)
            is CreateRoomAnalyticsEvent.RegularUsersScreenSharingDisableStatus -> sendRegularUsersScreenSharingDisableStatusEvent(
                event
            )
            is CreateRoomAnalyticsEvent.ChatDisableStatus -> sendChatDisableStatusEvent(event)
            is CreateRoomAnalyticsEvent.DeleteRoom -> sendRoomDeleteEvent()
            is CreateRoomAnalyticsEvent.OpenEditRoomScreen -> sendEditRoomScreenOpenEvent()
            is CreateRoomAnalyticsEvent.SaveRoom -> sendRoomSaveEvent()
        }
    }

    private fun sendRoomCreationDialogOpenEvent(event: CreateRoomAnalyticsEvent.CreateRoomDialogOpen) {
        // For example, a CreateRoomDialogOpen with roomType WEBINAR sends the webinar dialog
        // event, while a type other than LESSON or WEBINAR falls to else and nothing is sent.
        when (event.roomType) {
            RoomType.LESSON -> CreateRoomAnalytics.sendConferenceCreationDialogOpenEvent()
            RoomType.WEBINAR -> CreateRoomAnalytics.sendWebinarCreationDialogOpenEvent()
            else -> { /* No analytics for other types */
            }
        }
    }

    /**
     * The rule is the same as for dialog-open: LESSON maps to conference creation and WEBINAR maps
     * to webinar creation.
     */
    private fun sendRoomCreationEvent(event: CreateRoomAnalyticsEvent.CreateRoom) {
        when (event.roomType) {
            RoomType.LESSON -> CreateRoomAnalytics.sendConferenceCreationEvent()
            RoomType.WEBINAR -> CreateRoomAnalytics.sendWebinarCreationEvent()
            else -> { /* No analytics for other types */
            }
        }
    }

    /**
     * This is sent for every RoomCreated event, whatever the room type, and none of the event's
     * fields are read.
     */
    private fun sendRoomCreatedEvent() {
        CreateRoomAnalytics.sendRoomCreatedEvent()
    }

    /**
     * isAvailable is passed through unchanged; roomType only chooses between the conference and
     * webinar methods.
     */
    private fun sendWaitingRoomAvailabilityEvent(event: CreateRoomAnalyticsEvent.WaitingRoomAvailability) {
        when (event.roomType) {
            RoomType.LESSON -> WaitingRoomAvailabilityAnalytics.sendConferenceWaitingRoomAvailabilityEvent(
                event.isAvailable
            )
            RoomType.WEBINAR -> WaitingRoomAvailabilityAnalytics.sendWebinarWaitingRoomAvailabilityEvent(
                event.isAvailable
            )
            else -> { /* No analytics for other types */
            }
        }
    }

    /**
     * Unlike the waiting-room case, there is no roomType check here, so recording availability is
     * reported for every room type.
     */
    private fun sendAutoRoomRecordingAvailabilityEvent(event: CreateRoomAnalyticsEvent.AutoRoomRecordingAvailability) {
        RoomRecordingAvailabilityAnalytics.sendAutoRoomRecordingAvailabilityEvent(event.isAvailable)
    }

    /**
     * Only webinars report option selection, so a LESSON event with isSelected true sends nothing.
     */
    private fun sendOptionSelectionStatusEvent(event: CreateRoomAnalyticsEvent.InputFieldSelectionStateChanged) {
        when (event.roomType) {
            RoomType.WEBINAR -> CreateRoomAnalytics.sendWebinarOptionSelectionStatusEvent(event.option, event.isSelected)
            else -> { /* No analytics for other types */ }
        }
    }

    /**
     * The same webinar-only rule applies here, and the option is forwarded together with
     * isRequired.
     */
    private fun sendRequiredFieldSelectionStatusEvent(event: CreateRoomAnalyticsEvent.InputFieldRequiredStateChanged) {
        when (event.roomType) {
            RoomType.WEBINAR -> CreateRoomAnalytics.sendWebinarRequiredFieldSelectionStatusEvent(
                event.option,
                event.isRequired
            )
            else -> { /* No analytics for other types */ }
        }
    }

    /**
     * This sender and the three disable-status senders below all pass isSelected straight through
     * without checking the room type.
     */
    private fun sendRegularUsersMicrophoneDisableStatusEvent(event: CreateRoomAnalyticsEvent.RegularUsersMicrophoneDisableStatus) {
        CreateRoomAnalytics.sendRegularUsersMicrophoneDisableStatusEvent(event.isSelected)
    }

    private fun sendRegularUsersCameraDisableStatusEvent(event: CreateRoomAnalyticsEvent.RegularUsersCameraDisableStatus) {
        CreateRoomAnalytics.sendRegularUsersCameraDisableStatusEvent(event.isSelected)
    }

    private fun sendRegularUsersScreenSharingDisableStatusEvent(event: CreateRoomAnalyticsEvent.RegularUsersScreenSharingDisableStatus) {
        CreateRoomAnalytics.sendRegularUsersScreenSharingDisableStatusEvent(event.isSelected)
    }

    private fun sendChatDisableStatusEvent(event: CreateRoomAnalyticsEvent.ChatDisableStatus) {
        CreateRoomAnalytics.sendChatDisableStatusEvent(event.isSelected)
    }

    /**
     * The delete, edit-screen-open and save senders take no data from the event, which is why
     * handle calls them with no argument.
     */
    private fun sendRoomDeleteEvent() {
        CreateRoomAnalytics.sendRoomDeleteEvent()
    }

    private fun sendEditRoomScreenOpenEvent() {
        CreateRoomAnalytics.sendEditRoomScreenOpenEvent()
    }

    private fun sendRoomSaveEvent() {
        CreateRoomAnalytics.sendRoomSaveEvent()
    }
}
