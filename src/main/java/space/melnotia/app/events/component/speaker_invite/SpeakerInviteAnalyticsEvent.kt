/*
 * Closed set of analytics events for speaker invites, with one case: invite activation.
 */
package space.melnotia.app.events.component.speaker_invite

sealed interface SpeakerInviteAnalyticsEvent {
    data object InviteActivated : SpeakerInviteAnalyticsEvent
}
