/*
 * Event pairing a speaker invite with a status value describing it.
 */
package space.melnotia.app.events.base

import space.melnotia.app.data.entities.SpeakerInvite

data class SpeakerInviteEvent(
    val speakerInvite: SpeakerInvite,
    val status: SpeakerInviteEventStatus,
) : Event()
