/*
 * Sends the invite-activated event to AppMetrica; the speaker invite path sends this same event
 * name.
 */
package space.melnotia.app.analytics.screens.events.space_invite

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

internal object SpaceInviteAppMetrica {

    fun sendInviteActivatedEvent() {
        AppMetricaManager.sendEvent("user:invite:success")
    }

}
