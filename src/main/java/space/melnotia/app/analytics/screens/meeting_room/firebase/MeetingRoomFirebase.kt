/*
 * Reports meeting-room UI actions to Firebase analytics by passing a fixed event name to
 * FirebaseManager.sendEvent. Toggle actions first turn their Boolean into event parameters through
 * FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent. Reactions go through
 * convertToDataForReactionEvent, and the other actions send the bare name with no parameters. The
 * object keeps no state and checks no call order, so events go out exactly as callers invoke them.
 */
package space.melnotia.app.analytics.screens.meeting_room.firebase

import space.melnotia.app.analytics.converters.firebase.FirebaseAnalyticsConverter
import space.melnotia.app.analytics.managers.firebase.FirebaseManager
import space.melnotia.app.data.entities.room.ReactionType

object MeetingRoomFirebase {
    fun sendCopyRoomLinkEvent() {
        FirebaseManager.sendEvent("ui_room_invite")
    }

    fun sendDeviceSettingsDialogOpenEvent() {
        FirebaseManager.sendEvent("ui_room_devices")
    }

    fun sendCameraSwitchClickedEvent() {
        FirebaseManager.sendEvent("ui_room_devices_camera_select")
    }

    /**
     * Leaving the call and ending it for everyone are separate events, ui_room_exit and
     * ui_room_end_call, and neither carries parameters.
     */
    fun sendCallEndEvent() {
        FirebaseManager.sendEvent("ui_room_exit")
    }

    fun sendCallEndForEveryoneEvent() {
        FirebaseManager.sendEvent("ui_room_end_call")
    }

    /**
     * Microphone, camera, screen sharing, slot full size, fullscreen and raised hand all share
     * this converter, so these events differ only by name, and changing the converter changes the
     * parameters of all six.
     */
    fun sendMicrophoneStateEvent(isEnabled: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        FirebaseManager.sendEvent("ui_room_microphone_state", data)
    }

    fun sendCameraStateEvent(isEnabled: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        FirebaseManager.sendEvent("ui_room_camera_state", data)
    }

    fun sendScreenSharingStateEvent(isEnabled: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        FirebaseManager.sendEvent("ui_room_screen_sharing_state", data)
    }

    fun sendSlotFullSizeStateEvent(isEnabled: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        FirebaseManager.sendEvent("ui_room_slot_full_size_state", data)
    }

    fun sendRoomFullscreenStateEvent(isEnabled: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        FirebaseManager.sendEvent("ui_room_full_screen_state", data)
    }

    /**
     * The raised-hand flag is passed as the enabled flag, but the event name drops the _state
     * suffix that the other toggle events use.
     */
    fun sendRaisedHandStateEvent(isHandRaised: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isHandRaised)
        FirebaseManager.sendEvent("ui_room_raise_hand", data)
    }

    /**
     * The reaction type is turned into event parameters, so each kind of reaction is reported
     * under the same event name.
     */
    fun sendReactionEvent(reactionType: ReactionType) {
        val data = FirebaseAnalyticsConverter.convertToDataForReactionEvent(reactionType)
        FirebaseManager.sendEvent("ui_room_reaction", data)
    }

    fun sendBannerButtonClickEvent() {
        FirebaseManager.sendEvent("ui_room_banner_click_button")
    }

    /**
     * Recording start, resume, pause and stop are separate events with no parameters, and nothing
     * here checks that they arrive in a valid order.
     */
    fun sendRoomRecordStartEvent() {
        FirebaseManager.sendEvent("ui_room_record_start")
    }

    fun sendRoomRecordResumeEvent() {
        FirebaseManager.sendEvent("ui_room_record_resume")
    }

    fun sendRoomRecordPauseEvent() {
        FirebaseManager.sendEvent("ui_room_record_pause")
    }

    fun sendRoomRecordStopEvent() {
        FirebaseManager.sendEvent("ui_room_record_stop")
    }

    fun sendRoomSupportEvent() {
        FirebaseManager.sendEvent("ui_room_support")
    }
}
