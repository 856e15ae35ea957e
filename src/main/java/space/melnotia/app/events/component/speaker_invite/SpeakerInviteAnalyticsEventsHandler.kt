/*
 * Routes each speaker-invite analytics event to its matching SpeakerInviteAnalytics call, through
 * a stateless object that any caller can use directly.
 */
package space.melnotia.app.events.component.speaker_invite

import space.melnotia.app.analytics.screens.events.speaker_invite.SpeakerInviteAnalytics

object SpeakerInviteAnalyticsEventsHandler {
    fun handle(event: SpeakerInviteAnalyticsEvent) {
        when (event) {
            is SpeakerInviteAnalyticsEvent.InviteActivated -> sendInviteActivatedEvent()
        }
    }

    private fun sendInviteActivatedEvent() {
        SpeakerInviteAnalytics.sendInviteActivatedEvent()
    }
}
