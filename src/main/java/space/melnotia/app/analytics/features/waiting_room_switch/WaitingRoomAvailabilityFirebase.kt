/*
 * Reports waiting-room availability to Firebase. Each method turns the flag into event data with
 * the Firebase converter, then logs it under a fixed event name.
 */
package space.melnotia.app.analytics.features.waiting_room_switch

import space.melnotia.app.analytics.converters.firebase.FirebaseAnalyticsConverter
import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object WaitingRoomAvailabilityFirebase {

    fun sendConferenceWaitingRoomAvailabilityEvent(isAvailable: Boolean) {
        val eventData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isAvailable)
        // This name is identical to the AppMetrica one, so the two services can be compared by
        // event key.
        FirebaseManager.sendEvent("ui_rooms_conference_wait_hall_state", eventData)
    }

    fun sendWebinarWaitingRoomAvailabilityEvent(isAvailable: Boolean) {
        val eventData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isAvailable)
        // This method differs from the conference one only in the event name.
        FirebaseManager.sendEvent("ui_rooms_webinar_wait_hall_state", eventData)
    }
}
