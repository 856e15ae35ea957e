/*
 * Reports waiting-room availability to AppMetrica. Each method turns the flag into an attribute
 * map with the shared converter, then sends it under a fixed event name.
 */
package space.melnotia.app.analytics.features.waiting_room_switch

import space.melnotia.app.analytics.converters.app_metrica.AppMetricaAnalyticsConverter
import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object WaitingRoomAvailabilityAppMetrica {

    fun sendConferenceWaitingRoomAvailabilityEvent(isAvailable: Boolean) {
        val eventData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isAvailable)
        // These event names match the Firebase sender's names, so both services log the same event
        // key.
        AppMetricaManager.sendEvent("ui_rooms_conference_wait_hall_state", eventData)
    }

    fun sendWebinarWaitingRoomAvailabilityEvent(isAvailable: Boolean) {
        val eventData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isAvailable)
        // This method differs from the conference one only in the event name.
        AppMetricaManager.sendEvent("ui_rooms_webinar_wait_hall_state", eventData)
    }
}
