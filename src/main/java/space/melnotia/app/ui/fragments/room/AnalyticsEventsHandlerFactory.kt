/*
 * Serves as a zero-argument factory function that builds a new MeetingRoomAnalyticsEventsHandler
 * on every invocation.
 */
package space.melnotia.app.ui.fragments.room

import space.melnotia.app.analytics.screens.meeting_room.events.MeetingRoomAnalyticsEventsHandler

internal object AnalyticsEventsHandlerFactory : () -> MeetingRoomAnalyticsEventsHandler {

    override fun invoke(): MeetingRoomAnalyticsEventsHandler {
        return MeetingRoomAnalyticsEventsHandler()
    }
}
