/*
 * Sends media settings events to AppMetrica: initial camera and microphone states carry
 * availability data that AppMetricaAnalyticsConverter builds from the boolean.
 */
package space.melnotia.app.analytics.screens.media_settings

import space.melnotia.app.analytics.converters.app_metrica.AppMetricaAnalyticsConverter
import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

internal object MediaSettingsAppMetrica {

    fun sendInitialCameraStateEvent(isEnabled: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)

        AppMetricaManager.sendEvent("ui_room_initial_camera_state", data)
    }

    fun sendInitialMicrophoneStateEvent(isEnabled: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)

        AppMetricaManager.sendEvent("ui_room_initial_microphone_state", data)
    }

    /**
     * Room entry is sent by name alone, matching the Firebase event name.
     */
    fun sendRoomEntryEvent() {
        AppMetricaManager.sendEvent("ui_room_enter")
    }

}
