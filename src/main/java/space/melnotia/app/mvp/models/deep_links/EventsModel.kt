/*
 * Contract for holding one pending event, delivering it to subscribers through a callback, and
 * clearing it.
 */
package space.melnotia.app.mvp.models.deep_links

import space.melnotia.app.data.entities.Subscription
import space.melnotia.app.events.base.Event
import space.melnotia.app.mvp.models.base.SuccessCallback

interface EventsModel {

    fun subscribeToEvent(callback: GetEventCallback): Subscription

    fun saveEvent(event: Event)

    fun clearEvent()

    interface GetEventCallback : SuccessCallback<Event>
}
