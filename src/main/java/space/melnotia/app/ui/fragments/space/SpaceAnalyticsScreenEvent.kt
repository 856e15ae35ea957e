/*
 * Closed set of analytics events the space screen passes to the handler.
 */
package space.melnotia.app.ui.fragments.space

sealed interface SpaceAnalyticsScreenEvent {
    data object RoomEntry : SpaceAnalyticsScreenEvent
    data object SpaceOpenedEvent : SpaceAnalyticsScreenEvent
}
