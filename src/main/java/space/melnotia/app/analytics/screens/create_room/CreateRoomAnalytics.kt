/*
 * Routes room creation and editing analytics to CreateRoomFirebase and CreateRoomAppMetrica,
 * calling Firebase first and then AppMetrica for each action. Most public methods forward
 * directly. The two webinar option methods first pick an email or phone helper from a
 * RoomInputFormSettingsOption, and that private helper sends to both reporters. The isSelected
 * flag is passed unchanged all the way through.
 */
package space.melnotia.app.analytics.screens.create_room

import space.melnotia.app.data.entities.room.input_form.RoomInputFormSettingsOption

object CreateRoomAnalytics {

    /**
     * Conference and webinar dialog openings are separate calls, so the caller must pick the one
     * that matches the dialog shown.
     */
    fun sendConferenceCreationDialogOpenEvent() {
        CreateRoomFirebase.sendConferenceCreationDialogOpenEvent()
        CreateRoomAppMetrica.sendConferenceCreationDialogOpenEvent()
    }

    fun sendWebinarCreationDialogOpenEvent() {
        CreateRoomFirebase.sendWebinarCreationDialogOpenEvent()
        CreateRoomAppMetrica.sendWebinarCreationDialogOpenEvent()
    }

    fun sendConferenceCreationEvent() {
        CreateRoomFirebase.sendConferenceCreationEvent()
        CreateRoomAppMetrica.sendConferenceCreationEvent()
    }

    fun sendWebinarCreationEvent() {
        CreateRoomFirebase.sendWebinarCreationEvent()
        CreateRoomAppMetrica.sendWebinarCreationEvent()
    }

    /**
     * Only AppMetrica receives this event. There is no Firebase call, unlike the separate
     * conference and webinar creation events.
     */
    fun sendRoomCreatedEvent() {
        CreateRoomAppMetrica.sendRoomCreatedEvent()
    }

    fun sendRoomDeleteEvent() {
        CreateRoomFirebase.sendRoomDeleteEvent()
        CreateRoomAppMetrica.sendRoomDeleteEvent()
    }

    fun sendEditRoomScreenOpenEvent() {
        CreateRoomFirebase.sendEditRoomScreenOpenEvent()
        CreateRoomAppMetrica.sendEditRoomScreenOpenEvent()
    }

    fun sendRoomSaveEvent() {
        CreateRoomFirebase.sendRoomSaveEvent()
        CreateRoomAppMetrica.sendRoomSaveEvent()
    }

    /**
     * Only EMAIL and PHONE are reported; any other option matches else and sends nothing. For
     * example, EMAIL with isSelected true reaches both reporters' email option event with true.
     */
    fun sendWebinarOptionSelectionStatusEvent(option: RoomInputFormSettingsOption, isSelected: Boolean) {
        when (option) {
            RoomInputFormSettingsOption.EMAIL -> sendWebinarEmailOptionSelectionStatusEvent(isSelected)
            RoomInputFormSettingsOption.PHONE -> sendWebinarPhoneOptionSelectionStatusEvent(isSelected)
            else -> {}
        }
    }

    /**
     * Uses the same dispatch as the option selection method but routes to the required-field
     * events, so offering a field and requiring it are reported as separate events.
     */
    fun sendWebinarRequiredFieldSelectionStatusEvent(option: RoomInputFormSettingsOption, isSelected: Boolean) {
        when (option) {
            RoomInputFormSettingsOption.EMAIL -> sendWebinarRequiredEmailFieldSelectionStatusEvent(isSelected)
            RoomInputFormSettingsOption.PHONE -> sendWebinarRequiredPhoneFieldSelectionStatusEvent(isSelected)
            else -> {}
        }
    }

    /**
     * isSelected is forwarded as it is to both reporters, in the same order as the other public
     * methods.
     */
    fun sendRegularUsersMicrophoneDisableStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendRegularUsersMicrophoneDisableStatusEvent(isSelected)
        CreateRoomAppMetrica.sendRegularUsersMicrophoneDisableStatusEvent(isSelected)
    }

    fun sendRegularUsersCameraDisableStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendRegularUsersCameraDisableStatusEvent(isSelected)
        CreateRoomAppMetrica.sendRegularUsersCameraDisableStatusEvent(isSelected)
    }

    fun sendRegularUsersScreenSharingDisableStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendRegularUsersScreenSharingDisableStatusEvent(isSelected)
        CreateRoomAppMetrica.sendRegularUsersScreenSharingDisableStatusEvent(isSelected)
    }

    fun sendChatDisableStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendChatDisableStatusEvent(isSelected)
        CreateRoomAppMetrica.sendChatDisableStatusEvent(isSelected)
    }

    /**
     * This helper and the phone helper below are reached only through
     * sendWebinarOptionSelectionStatusEvent. Each one calls both reporters with the same flag.
     */
    private fun sendWebinarEmailOptionSelectionStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendWebinarEmailOptionSelectionStatusEvent(isSelected)
        CreateRoomAppMetrica.sendWebinarEmailOptionSelectionStatusEvent(isSelected)
    }

    private fun sendWebinarPhoneOptionSelectionStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendWebinarPhoneOptionSelectionStatusEvent(isSelected)
        CreateRoomAppMetrica.sendWebinarPhoneOptionSelectionStatusEvent(isSelected)
    }

    /**
     * This helper and the phone helper below are reached only from
     * sendWebinarRequiredFieldSelectionStatusEvent. They use the required-field event methods, not
     * the option ones.
     */
    private fun sendWebinarRequiredEmailFieldSelectionStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendWebinarRequiredEmailFieldSelectionStatusEvent(isSelected)
        CreateRoomAppMetrica.sendWebinarRequiredEmailFieldSelectionStatusEvent(isSelected)
    }

    private fun sendWebinarRequiredPhoneFieldSelectionStatusEvent(isSelected: Boolean) {
        CreateRoomFirebase.sendWebinarRequiredPhoneFieldSelectionStatusEvent(isSelected)
        CreateRoomAppMetrica.sendWebinarRequiredPhoneFieldSelectionStatusEvent(isSelected)
    }

}
