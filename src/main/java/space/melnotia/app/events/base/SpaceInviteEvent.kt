/*
 * The event that pairs a space invite with its current handling status.
 */
package space.melnotia.app.events.base

import space.melnotia.app.data.entities.SpaceInvite

data class SpaceInviteEvent(
    val spaceInvite: SpaceInvite,
    val status: SpaceInviteEventStatus
) : Event()
