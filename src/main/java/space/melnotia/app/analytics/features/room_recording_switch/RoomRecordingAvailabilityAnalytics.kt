/*
 * Sends one availability report to both analytics services with the same flag, first to Firebase
 * and then to AppMetrica.
 */
package space.melnotia.app.analytics.features.room_recording_switch

object RoomRecordingAvailabilityAnalytics {
    fun sendAutoRoomRecordingAvailabilityEvent(isAvailable: Boolean) {
        AutoRoomRecordingAvailabilityFirebase.sendAutoRoomRecordingAvailabilityEvent(isAvailable)
        AutoRoomRecordingAvailabilityAppMetrica.sendAutoRoomRecordingAvailabilityEvent(isAvailable)
    }
}
