package space.melnotia.app.events.component.room_link

import space.melnotia.app.analytics.screens.events.room_link.RoomLinkAnalytics

/**
 * Maps each room-link analytics event to its matching call on RoomLinkAnalytics; holds no state,
 * so the presenter's view can call it from anywhere.
 */
object RoomLinkAnalyticsEventsHandler {

    fun handle(event: RoomLinkAnalyticsEvent) {
        // The interface is sealed, so this when covers every case, and adding a new event subtype
        // will not compile until a branch is added here.
        when (event) {
            is RoomLinkAnalyticsEvent.SignIn -> sendSignInEvent()
            is RoomLinkAnalyticsEvent.SignOut -> sendSignOutEvent()
        }
    }

    private fun sendSignInEvent() {
        RoomLinkAnalytics.sendSignInEvent()
    }

    private fun sendSignOutEvent() {
        RoomLinkAnalytics.sendSignOutEvent()
    }
}
