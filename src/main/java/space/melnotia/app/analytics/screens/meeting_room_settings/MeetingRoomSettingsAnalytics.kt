/*
 * Sends the device settings dialog open event to Firebase first and then AppMetrica, from one
 * call.
 */
package space.melnotia.app.analytics.screens.meeting_room_settings

object MeetingRoomSettingsAnalytics {

    fun sendDeviceSettingsDialogOpenEvent() {
        MeetingRoomSettingsFirebase.sendDeviceSettingsDialogOpenEvent()
        MeetingRoomSettingsAppMetrica.sendDeviceSettingsDialogOpenEvent()
    }
}
