/*
 * Fans each waiting-room availability change out to the Firebase and AppMetrica senders, in that
 * order. One call records the same event in both services, and the flag passes through unchanged.
 */
package space.melnotia.app.analytics.features.waiting_room_switch

object WaitingRoomAvailabilityAnalytics {

    /**
     * The conference and webinar methods differ only in which per-service method they call.
     */
    fun sendConferenceWaitingRoomAvailabilityEvent(isAvailable: Boolean) {
        WaitingRoomAvailabilityFirebase.sendConferenceWaitingRoomAvailabilityEvent(isAvailable)
        WaitingRoomAvailabilityAppMetrica.sendConferenceWaitingRoomAvailabilityEvent(isAvailable)
    }

    fun sendWebinarWaitingRoomAvailabilityEvent(isAvailable: Boolean) {
        WaitingRoomAvailabilityFirebase.sendWebinarWaitingRoomAvailabilityEvent(isAvailable)
        WaitingRoomAvailabilityAppMetrica.sendWebinarWaitingRoomAvailabilityEvent(isAvailable)
    }
}
