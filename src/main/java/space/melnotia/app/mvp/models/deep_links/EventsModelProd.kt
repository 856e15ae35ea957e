/*
 * Holds the latest saved event in a state flow and hands it to each subscriber's callback on the
 * main thread until it is cleared.
 */
package space.melnotia.app.mvp.models.deep_links

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import space.melnotia.app.data.entities.Subscription
import space.melnotia.app.events.base.Event

class EventsModelProd : EventsModel {

    /**
     * A new wrapper per save makes even an identical event count as a new value.
     */
    private val eventStateFlow = MutableStateFlow<EventStateFlow?>(null)

    override fun subscribeToEvent(callback: EventsModel.GetEventCallback): Subscription {
        // The state flow replays its current value, so a late subscriber still gets a saved event.
        val job = CoroutineScope(Dispatchers.Main).launch {
            eventStateFlow
                .filterNotNull()
                .collect {
                    callback.onSuccess(data = it.event)
                }
        }

        return Subscription(job)
    }

    override fun saveEvent(event: Event) {
        eventStateFlow.value = EventStateFlow(event)
    }

    override fun clearEvent() {
        // Null is filtered out, so clearing notifies no one.
        eventStateFlow.value = null
    }

}
