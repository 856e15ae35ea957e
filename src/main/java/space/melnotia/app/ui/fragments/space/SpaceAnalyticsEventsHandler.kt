/*
 * Turns each space-screen analytics event into one SpaceAnalytics call. handle is the only public
 * entry point, and it sends at most one event per call.
 */
package space.melnotia.app.ui.fragments.space

import space.melnotia.app.analytics.screens.space.SpaceAnalytics

internal object SpaceAnalyticsEventsHandler {

    fun handle(event: SpaceAnalyticsScreenEvent) {
        // Event types with no matching branch are ignored and send nothing.
        when (event) {
            is SpaceAnalyticsScreenEvent.SpaceOpenedEvent -> sendSpaceOpenedEvent()
            is SpaceAnalyticsScreenEvent.RoomEntry -> sendRoomOpenEvent()
            else -> {} // no-op
        }
    }

    private fun sendSpaceOpenedEvent() {
        SpaceAnalytics.sendSpaceOpenedEvent()
    }

    private fun sendRoomOpenEvent() {
        SpaceAnalytics.sendRoomEntryEvent()
    }

}
