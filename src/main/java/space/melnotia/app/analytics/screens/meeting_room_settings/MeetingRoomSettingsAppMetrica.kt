/*
 * Reports the device settings dialog opening to AppMetrica, using the same event name as the
 * Firebase sender.
 */
package space.melnotia.app.analytics.screens.meeting_room_settings

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object MeetingRoomSettingsAppMetrica {

    fun sendDeviceSettingsDialogOpenEvent() {
        AppMetricaManager.sendEvent(
            eventName = "ui_room_devices"
        )
    }
}
