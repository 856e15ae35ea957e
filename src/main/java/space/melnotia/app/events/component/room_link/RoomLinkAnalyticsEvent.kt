package space.melnotia.app.events.component.room_link

/**
 * Closed set of analytics signals the presenter asks its view to report.
 */
sealed interface RoomLinkAnalyticsEvent {
    data object SignIn : RoomLinkAnalyticsEvent
    data object SignOut : RoomLinkAnalyticsEvent
}
