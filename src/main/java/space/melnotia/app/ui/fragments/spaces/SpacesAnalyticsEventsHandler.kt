/*
 * Maps each spaces-screen analytics event to its matching SpacesAnalytics send call.
 */
package space.melnotia.app.ui.fragments.spaces

import space.melnotia.app.analytics.screens.spaces.SpacesAnalytics

object SpacesAnalyticsEventsHandler {
    fun handle(event: SpacesAnalyticsScreenEvent) {
        // A new subtype of the sealed interface leaves this when non-exhaustive until it gets a
        // branch.
        when (event) {
            is SpacesAnalyticsScreenEvent.SignOut -> sendSignOutEvent()
        }
    }

    private fun sendSignOutEvent() {
        SpacesAnalytics.sendSignOutEvent()
    }
}
