/*
 * Sends the invite-activated event to AppMetrica under the name space invites also use, so both
 * arrive under one name.
 */
package space.melnotia.app.analytics.screens.events.speaker_invite

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

internal object SpeakerInviteAppMetrica {

    fun sendInviteActivatedEvent() {
        AppMetricaManager.sendEvent("user:invite:success")
    }

}
