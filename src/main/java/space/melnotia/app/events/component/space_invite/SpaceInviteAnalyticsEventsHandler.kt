/*
 * Routes each space invite analytics event to its SpaceInviteAnalytics call.
 */
package space.melnotia.app.events.component.space_invite

import space.melnotia.app.analytics.screens.events.space_invite.SpaceInviteAnalytics

object SpaceInviteAnalyticsEventsHandler {
    fun handle(event: SpaceInviteAnalyticsEvent) {
        // The when is exhaustive over the sealed interface, so each new event needs a branch here.
        when (event) {
            is SpaceInviteAnalyticsEvent.InviteActivated -> sendInviteActivatedEvent()
        }
    }

    private fun sendInviteActivatedEvent() {
        SpaceInviteAnalytics.sendInviteActivatedEvent()
    }
}
