/*
 * Reports a click on a meeting room banner button by first turning the room data and the
 * announcement into an event payload, then handing that payload to the event manager, in that
 * order.
 */
package space.melnotia.app.analytics.screens.meeting_room.event

import space.melnotia.app.analytics.converters.event.EventAnalyticsConverter
import space.melnotia.app.analytics.managers.event.EventManager
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.MeetingRoomData

object MeetingRoomEvent {
    fun sendBannerButtonClickEvent(meetingRoomData: MeetingRoomData, announcement: Announcement) {
        val data = EventAnalyticsConverter.convertToDataForSendBannerButtonClickEvent(meetingRoomData, announcement)
        EventManager.sendEvent(data)
    }
}
