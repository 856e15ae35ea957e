/*
 * The event for a space link, identified by the space id and carrying its status.
 */
package space.melnotia.app.events.base

data class SpaceLinkEvent(
    val spaceId: String,
    val status: SpaceLinkEventStatus
) : Event()
