/*
 * Turns the app-focus flow into presenter calls: a Focused event runs onAppBecameFocused and an
 * Unfocused event runs onAppBecameUnfocused.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.flow.FlowCollector
import space.melnotia.app.mvp.models.app.AppFocusEvent

internal val MeetingRoomPresenter.AppFocusEventCollector: FlowCollector<AppFocusEvent>
    get() {
    suspend fun emit(value: AppFocusEvent) {
        when(value) {
            is AppFocusEvent.Focused -> onAppBecameFocused()
            is AppFocusEvent.Unfocused -> onAppBecameUnfocused()
        }
    }
    // Each read of this property builds a new collector around the local emit function.
    return FlowCollector(::emit)
}
