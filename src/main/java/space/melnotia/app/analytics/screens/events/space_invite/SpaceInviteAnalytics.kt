/*
 * Routes the invite-activated event to AppMetrica only, through SpaceInviteAppMetrica.
 */
package space.melnotia.app.analytics.screens.events.space_invite

internal object SpaceInviteAnalytics {

    fun sendInviteActivatedEvent() {
        SpaceInviteAppMetrica.sendInviteActivatedEvent()
    }

}
