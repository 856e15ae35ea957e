/*
 * Adapts onScreenSharingControlEventReceived into a FlowCollector, so each emitted control event
 * goes straight to it.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.flow.FlowCollector
import space.melnotia.app.mvp.models.screen_sharing.ScreenSharingControlEvent

internal val MeetingRoomPresenter.ScreenSharingControlEventCollector: FlowCollector<ScreenSharingControlEvent>
    get() = FlowCollector(::onScreenSharingControlEventReceived)
