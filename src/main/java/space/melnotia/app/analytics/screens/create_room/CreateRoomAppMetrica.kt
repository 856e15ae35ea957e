/*
 * Sends create-room events to AppMetrica through AppMetricaManager, with one fixed event name per
 * method. Methods that take a Boolean first turn it into availability data with
 * AppMetricaAnalyticsConverter and attach that data to the event; the rest send the name alone.
 * The object keeps no state, so its methods may be called in any order.
 */
package space.melnotia.app.analytics.screens.create_room

import space.melnotia.app.analytics.converters.app_metrica.AppMetricaAnalyticsConverter
import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

internal object CreateRoomAppMetrica {
    /**
     * For each method it shares with CreateRoomFirebase, the event name is identical, so renaming
     * an event here without renaming it there would stop the two services' reports from lining up.
     */
    fun sendConferenceCreationDialogOpenEvent() {
        AppMetricaManager.sendEvent("ui_rooms_conference_dialog")
    }

    fun sendWebinarCreationDialogOpenEvent() {
        AppMetricaManager.sendEvent("ui_rooms_webinar_dialog")
    }

    fun sendConferenceCreationEvent() {
        AppMetricaManager.sendEvent("ui_rooms_create_conference")
    }

    fun sendWebinarCreationEvent() {
        AppMetricaManager.sendEvent("ui_rooms_create_webinar")
    }

    fun sendRoomDeleteEvent() {
        AppMetricaManager.sendEvent("ui_rooms_room_remove")
    }

    fun sendEditRoomScreenOpenEvent() {
        AppMetricaManager.sendEvent("ui_rooms_room_edit")
    }

    fun sendRoomSaveEvent() {
        AppMetricaManager.sendEvent("ui_rooms_room_save")
    }

    /**
     * isSelected is not sent as a raw Boolean; the converter's output is the payload, so the
     * converter decides the format stored for this event.
     */
    fun sendWebinarEmailOptionSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_webinar_email_state", availabilityData)
    }

    fun sendWebinarPhoneOptionSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_webinar_phone_state", availabilityData)
    }

    /**
     * The required-field state goes through the same converter as plain option selection, so the
     * payloads have the same shape and the events differ only by name.
     */
    fun sendWebinarRequiredEmailFieldSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_webinar_email_required_state", availabilityData)
    }

    fun sendWebinarRequiredPhoneFieldSelectionStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_webinar_phone_required_state", availabilityData)
    }

    /**
     * Here the Boolean tells whether the disable option is selected, and it travels through the
     * same converter as the webinar option events above.
     */
    fun sendRegularUsersMicrophoneDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_disable_microphone_for_regular_users_state", availabilityData)
    }

    fun sendRegularUsersCameraDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_disable_camera_for_regular_users_state", availabilityData)
    }

    fun sendRegularUsersScreenSharingDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_disable_screenmedia_for_regular_users_state", availabilityData)
    }

    fun sendChatDisableStatusEvent(
        isSelected: Boolean
    ) {
        val availabilityData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isSelected)
        AppMetricaManager.sendEvent("ui_rooms_disable_chat_state", availabilityData)
    }

    /**
     * This name uses a colon-separated form instead of the ui_rooms_ prefix, and of the two
     * objects in this package only this one sends a room-created event.
     */
    fun sendRoomCreatedEvent() {
        AppMetricaManager.sendEvent("user:createRoom:success")
    }
}
