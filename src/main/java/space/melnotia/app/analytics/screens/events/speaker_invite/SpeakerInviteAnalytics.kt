/*
 * Routes the speaker invite-activated event to AppMetrica only, via SpeakerInviteAppMetrica.
 */
package space.melnotia.app.analytics.screens.events.speaker_invite

internal object SpeakerInviteAnalytics {

    fun sendInviteActivatedEvent() {
        SpeakerInviteAppMetrica.sendInviteActivatedEvent()
    }

}
