/*
 * Reports to AppMetrica whether automatic room recording is available. The converter turns the
 * boolean into event data, which is then sent under a fixed event name.
 */
package space.melnotia.app.analytics.features.room_recording_switch

import space.melnotia.app.analytics.converters.app_metrica.AppMetricaAnalyticsConverter
import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object AutoRoomRecordingAvailabilityAppMetrica {
    fun sendAutoRoomRecordingAvailabilityEvent(isAvailable: Boolean) {
        val data = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isAvailable)
        // This event name matches the one the Firebase sender uses, so both services record the
        // same event.
        AppMetricaManager.sendEvent("ui_rooms_auto_recording_state", data)
    }
}
