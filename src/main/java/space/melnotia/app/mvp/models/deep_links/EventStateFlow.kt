/*
 * Wraps one event; as a plain class it compares by identity.
 */
package space.melnotia.app.mvp.models.deep_links

import space.melnotia.app.events.base.Event

internal class EventStateFlow(
    val event: Event,
)
