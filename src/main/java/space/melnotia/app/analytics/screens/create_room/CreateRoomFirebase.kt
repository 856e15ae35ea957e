/*
 * Sends create-room events to Firebase through FirebaseManager, using the same event names as
 * CreateRoomAppMetrica for every method the two share. Methods that take a Boolean convert it to
 * availability data with FirebaseAnalyticsConverter before sending; the others send the bare event
 * name. The object keeps no state, so its methods may be called in any order.
 */
package space.melnotia.app.analytics.screens.create_room

import space.melnotia.app.analytics.converters.firebase.FirebaseAnalyticsConverter
import space.melnotia.app.analytics.managers.firebase.FirebaseManager

internal object CreateRoomFirebase {
    /**
     * The seven methods from here down to sendRoomSaveEvent carry no payload; the event name alone
     * records the action.
     */
    fun sendConferenceCreationDialogOpenEvent() {
        FirebaseManager.sendEvent("ui_rooms_conference_dialog")
    }

    fun sendWebinarCreationDialogOpenEvent() {
        FirebaseManager.sendEvent("ui_rooms_webinar_dialog")
    }

    fun sendConferenceCreationEvent() {
        FirebaseManager.sendEvent("ui_rooms_create_conference")
    }

    fun sendWebinarCreationEvent() {
        FirebaseManager.sendEvent("ui_rooms_create_webinar")
    }

    fun sendRoomDeleteEvent() {
        FirebaseManager.sendEvent("ui_rooms_room_remove")
    }

    fun sendEditRoomScreenOpenEvent() {
        FirebaseManager.sendEvent("ui_rooms_room_edit")
    }

    fun sendRoomSaveEvent() {
        FirebaseManager.sendEvent("ui_rooms_room_save")
    }

    /**
     * The payload comes from FirebaseAnalyticsConverter rather than the AppMetrica converter, so
     * each manager receives data built by its own converter.
     */
    fun sendWebinarEmailOptionSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_webinar_email_state", availabilityData)
    }

    fun sendWebinarPhoneOptionSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_webinar_phone_state", availabilityData)
    }

    fun sendWebinarRequiredEmailFieldSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_webinar_email_required_state", availabilityData)
    }

    fun sendWebinarRequiredPhoneFieldSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_webinar_phone_required_state", availabilityData)
    }

    /**
     * The four regular-user and chat toggles follow the same pattern, each with its own event
     * name.
     */
    fun sendRegularUsersMicrophoneDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_disable_microphone_for_regular_users_state", availabilityData)
    }

    fun sendRegularUsersCameraDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_disable_camera_for_regular_users_state", availabilityData)
    }

    fun sendRegularUsersScreenSharingDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_disable_screenmedia_for_regular_users_state", availabilityData)
    }

    /**
     * This is the last sender; unlike CreateRoomAppMetrica, this object has no room-created event.
     */
    fun sendChatDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        FirebaseManager.sendEvent("ui_rooms_disable_chat_state", availabilityData)
    }
}
