/*
 * Closed set of analytics events that the space invite flow can report.
 */
package space.melnotia.app.events.component.space_invite

sealed interface SpaceInviteAnalyticsEvent {
    data object InviteActivated : SpaceInviteAnalyticsEvent
}
