/*
 * A presenter base that listens for events from EventsModel while its screen is at the top of the
 * back stack. Resuming subscribes and pausing unsubscribes. Each event received goes to
 * handleEvent when canHandleEvent accepts it, and to onEventCantBeHandled otherwise. Subclasses
 * publish and clear events through the same model.
 */
package space.melnotia.app.events.base

import space.melnotia.app.data.entities.Subscription
import space.melnotia.app.mvp.models.deep_links.EventsModel
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.BaseView

abstract class EventPresenter<View: BaseView>(
    private val eventsModel: EventsModel,
) : BasePresenter<View>() {

    /**
     * Kept so that onBackStackPaused can unsubscribe the listener registered by the latest resume.
     */
    private var subscription: Subscription? = null

    fun onBackStackResumed() {
        subscribeToEvent()
    }

    fun onBackStackPaused() {
        subscription?.unsubscribe()
    }

    protected fun updateEvent(event: Event) {
        eventsModel.saveEvent(event)
    }

    /**
     * Open so that subclasses can add their own work around clearing the stored event.
     */
    protected open fun clearEvent() {
        eventsModel.clearEvent()
    }

    private fun subscribeToEvent() {
        subscription = eventsModel.subscribeToEvent(
            object : EventsModel.GetEventCallback {
                override fun onSuccess(data: Event) {
                    if (canHandleEvent(data)) {
                        handleEvent(data)
                    } else {
                        onEventCantBeHandled(data)
                    }
                }
            }
        )
    }

    protected abstract fun onEventCantBeHandled(event: Event)
    protected abstract fun handleEvent(event: Event)
    protected abstract fun canHandleEvent(event: Event): Boolean
}
