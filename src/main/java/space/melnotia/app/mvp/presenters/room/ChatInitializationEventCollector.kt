/*
 * Collects chat initialization events and reports them to analytics, tagged with the current room
 * from meetingRoomData.
 */
package space.melnotia.app.mvp.presenters.room

import kotlinx.coroutines.flow.FlowCollector
import space.melnotia.app.mvp.models.chat.ChatInitializationEvent

internal val MeetingRoomPresenter.ChatInitializationEventCollector: FlowCollector<ChatInitializationEvent>
    get() {
    suspend fun emit(value: ChatInitializationEvent) {
        // Only Ready is handled here, so no other event causes an analytics call.
        when(value) {
            is ChatInitializationEvent.Ready -> analytics.sendChatInitializationEvent(meetingRoomData.room)
        }
    }
    return FlowCollector(::emit)
}
