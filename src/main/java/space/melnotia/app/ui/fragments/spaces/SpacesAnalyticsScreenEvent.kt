/*
 * Closed set of spaces-screen analytics events that SpacesAnalyticsEventsHandler dispatches.
 */
package space.melnotia.app.ui.fragments.spaces

sealed interface SpacesAnalyticsScreenEvent {

    data object SignOut : SpacesAnalyticsScreenEvent
}
