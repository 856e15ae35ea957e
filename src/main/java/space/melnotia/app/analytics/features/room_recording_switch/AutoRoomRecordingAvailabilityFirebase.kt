/*
 * Reports the automatic room recording availability flag to Firebase. The converter turns the
 * boolean into event data, and the manager then sends it.
 */
package space.melnotia.app.analytics.features.room_recording_switch

import space.melnotia.app.analytics.converters.firebase.FirebaseAnalyticsConverter
import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object AutoRoomRecordingAvailabilityFirebase {
    fun sendAutoRoomRecordingAvailabilityEvent(isAvailable: Boolean) {
        val data = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isAvailable)
        // The same event name is used by the AppMetrica sender.
        FirebaseManager.sendEvent("ui_rooms_auto_recording_state", data)
    }
}
