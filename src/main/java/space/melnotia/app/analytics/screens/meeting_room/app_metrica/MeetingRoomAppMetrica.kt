/*
 * Turns meeting-room UI actions and session events into named analytics events sent through
 * AppMetricaManager. Most methods send one fixed event name with no data. Toggle methods pass
 * their boolean to AppMetricaAnalyticsConverter and attach the result as event data. Leaving the
 * call, starting a recording and sending a reaction each send two events: one with a "ui_room_"
 * name and one with a colon-separated name. The object holds no state, so its methods can be
 * called in any order.
 */
package space.melnotia.app.analytics.screens.meeting_room.app_metrica

import space.melnotia.app.analytics.converters.app_metrica.AppMetricaAnalyticsConverter
import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager
import space.melnotia.app.data.entities.room.ReactionType

internal object MeetingRoomAppMetrica {

    fun sendCopyRoomLinkEvent() {
        AppMetricaManager.sendEvent("ui_room_invite")
    }

    fun sendDeviceSettingsDialogOpenEvent() {
        AppMetricaManager.sendEvent("ui_room_devices")
    }

    fun sendCameraSwitchClickedEvent() {
        AppMetricaManager.sendEvent("ui_room_devices_camera_select")
    }

    /**
     * Sends two events for one exit, the UI event first and then the session event.
     */
    fun sendCallEndEvent() {
        AppMetricaManager.sendEvent("ui_room_exit")
        AppMetricaManager.sendEvent("room:leave")
    }

    fun sendCallEndForEveryoneEvent() {
        AppMetricaManager.sendEvent("ui_room_end_call")
    }

    /**
     * The converter turns the enabled flag into availability data; the same pattern is used for
     * slot size, fullscreen, raised hand, microphone and camera.
     */
    fun sendScreenSharingStateEvent(isEnabled: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        AppMetricaManager.sendEvent("ui_room_screen_sharing_state", data)
    }

    fun sendSlotFullSizeStateEvent(isEnabled: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        AppMetricaManager.sendEvent("ui_room_slot_full_size_state", data)
    }

    fun sendRoomFullscreenStateEvent(isEnabled: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        AppMetricaManager.sendEvent("ui_room_full_screen_state", data)
    }

    fun sendRaisedHandStateEvent(isHandRaised: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isHandRaised)
        AppMetricaManager.sendEvent("ui_room_raise_hand", data)
    }

    /**
     * The reaction data is built twice from the same reactionType, once for each of the two
     * events.
     */
    fun sendReactionEvent(reactionType: ReactionType) {
        val data = AppMetricaAnalyticsConverter.convertToDataForReactionEvent(reactionType)
        AppMetricaManager.sendEvent("ui_room_reaction", data)
        val dataCustom = AppMetricaAnalyticsConverter.convertToDataForReactionEvent(reactionType)
        AppMetricaManager.sendEvent("room:reaction", dataCustom)
    }

    fun sendBannerButtonClickEvent() {
        AppMetricaManager.sendEvent("ui_room_banner_click_button")
    }

    fun sendMicrophoneStateEvent(isEnabled: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        AppMetricaManager.sendEvent("ui_room_microphone_state", data)
    }

    fun sendCameraStateEvent(isEnabled: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        AppMetricaManager.sendEvent("ui_room_camera_state", data)
    }

    /**
     * Entering the room and starting the session are reported as separate events.
     */
    fun sendRoomOpenedEvent() {
        AppMetricaManager.sendEvent("user:enterRoom:success")
    }

    fun sendRoomJoinEvent() {
        AppMetricaManager.sendEvent("room:sessionStart")
    }

    fun sendRoomRejoinEvent() {
        AppMetricaManager.sendEvent("room:rejoin")
    }

    fun sendModeratorLeftRoomEvent() {
        AppMetricaManager.sendEvent("room:moderatorLeave")
    }

    fun sendUserPresenceEvent() {
        AppMetricaManager.sendEvent("room:sessionPresence")
    }

    /**
     * Starting a recording sends two events, while resume, pause and stop each send one.
     */
    fun sendRoomRecordStartEvent() {
        AppMetricaManager.sendEvent("room:startRecord")
        AppMetricaManager.sendEvent("ui_room_record_start")
    }

    fun sendRoomRecordResumeEvent() {
        AppMetricaManager.sendEvent("ui_room_record_resume")
    }

    fun sendRoomRecordPauseEvent() {
        AppMetricaManager.sendEvent("ui_room_record_pause")
    }

    fun sendRoomRecordStopEvent() {
        AppMetricaManager.sendEvent("ui_room_record_stop")
    }

    /**
     * Sends the support event with no extra data.
     */
    fun sendRoomSupportEvent() {
        AppMetricaManager.sendEvent("ui_room_support")
    }
}
