/*
 * Reports the device settings dialog opening to Firebase, using the same event name as the
 * AppMetrica sender.
 */
package space.melnotia.app.analytics.screens.meeting_room_settings

import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object MeetingRoomSettingsFirebase {

    fun sendDeviceSettingsDialogOpenEvent() {
        FirebaseManager.sendEvent(
            eventName = "ui_room_devices"
        )
    }
}
