/*
 * Builds the JSON payload for the announcement banner link-click event from the current meeting
 * room data and the clicked announcement. It derives the in-room user name through the wrapper,
 * then runs every builder step in one chain. Nullable room, call, participant and user fields pass
 * straight through, and the builder decides how to handle them.
 */
package space.melnotia.app.analytics.converters.event

import com.google.gson.JsonObject
import space.melnotia.app.analytics.constants.param_values.EventCategoryValue
import space.melnotia.app.analytics.constants.param_values.EventNameValue
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.MeetingType
import space.melnotia.app.data.entities.room.RoomType
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper

object EventAnalyticsConverter {

    fun convertToDataForSendBannerButtonClickEvent(
        meetingRoomData: MeetingRoomData,
        announcement: Announcement
    ): JsonObject {

        val usernameInRoom = MeetingRoomDataWrapper(meetingRoomData).usernameInRoom

        return EventAnalyticsParamBuilder()
            .addCategory(EventCategoryValue.ANNOUNCEMENT)
            .addEvent(EventNameValue.OPEN_BANNER_LINK)
            .addTarget(announcementId = announcement.id)
            .addTs()
            .addSpaceId(spaceId = meetingRoomData.space?.id)
            .addMeetingId(roomId = meetingRoomData.room.id)
            .addMeetingType(
                meetingType = when (meetingRoomData.room.type) {
                    // The null branch keeps this expression exhaustive, so a new RoomType entry
                    // will not compile until it is mapped here. A null room type reaches
                    // addMeetingType as null, and the builder then writes its default marker.
                    RoomType.LESSON -> MeetingType.CONFERENCE
                    RoomType.WEBINAR -> MeetingType.WEBINAR
                    null -> null
                }?.value
            )
            .addSessionId(callId = meetingRoomData.roomCurrentCall?.id)
            .addParticipantId(participantId = meetingRoomData.localParticipant?.id)
            .addUserId(userId = meetingRoomData.roomUser.id)
            .addEmail(email = meetingRoomData.roomUser.email)
            .addUserName(userName = usernameInRoom)
            .addClientUniqueId()
            .addTabId()
            .addPhone(phone = meetingRoomData.roomUser.phone)
            .addUA()
            .addExternalUserId(externalUserId = meetingRoomData.userExternalId)
            .build()
    }
}
