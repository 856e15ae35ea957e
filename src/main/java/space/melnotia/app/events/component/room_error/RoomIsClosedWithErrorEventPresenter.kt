/*
 * Presenter that accepts only room closed with error events, sends their cause to the view, then
 * clears the event.
 */
package space.melnotia.app.events.component.room_error

import space.melnotia.app.events.base.Event
import space.melnotia.app.events.base.EventPresenter
import space.melnotia.app.events.base.RoomIsClosedWithErrorEvent
import space.melnotia.app.mvp.models.deep_links.EventsModel

class RoomIsClosedWithErrorEventPresenter(eventsModel: EventsModel): EventPresenter<RoomIsClosedWithErrorEventView>(eventsModel) {

    override fun canHandleEvent(event: Event): Boolean = event is RoomIsClosedWithErrorEvent

    override fun handleEvent(event: Event) {
        // The cast holds because canHandleEvent accepts only this event type.
        val cause = (event as RoomIsClosedWithErrorEvent).cause
        viewState.showMessageThatRoomIsClosedWithError(cause)
        // Clearing after showing keeps the same event from being shown again.
        clearEvent()
    }

    /**
     * Other events are ignored.
     */
    override fun onEventCantBeHandled(event: Event) { }
}
