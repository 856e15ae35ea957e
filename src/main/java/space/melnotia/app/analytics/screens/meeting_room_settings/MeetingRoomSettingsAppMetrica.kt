package space.melnotia.app.analytics.screens.meeting_room_settings

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object MeetingRoomSettingsAppMetrica {

    /**
     * Key must stay identical to the Firebase one so both backends' reports line up.
     */
    fun sendDeviceSettingsDialogOpenEvent() {
        AppMetricaManager.sendEvent(
            key = "ui_room_devices"
        )
    }
}
