/*
 * Converts a meeting room snapshot and collected counters into the JSON body for user metrics
 * events. The initial event writes primary room data, then secondary user and device data, then
 * the counters. The periodic event skips the secondary block. Private extension functions on
 * MetricsAnalyticsParamBuilder read values from MeetingRoomData or MetricsData and pass them
 * through its chained add calls. The key order in the resulting JSON follows that call order.
 */
package space.melnotia.app.analytics.converters.metrics

import com.google.gson.JsonObject
import java.util.Base64
import java.util.concurrent.TimeUnit
import kotlin.text.Charsets
import space.melnotia.app.analytics.entities.metric.MetricsData
import space.melnotia.app.data.entities.room.MeetingRoomData
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.wrappers.MeetingRoomDataWrapper

object MetricsAnalyticsConverter {
    fun convertToDataForInitialUserMetricsEvent(meetingRoomData: MeetingRoomData, metricsData: MetricsData) : JsonObject {
        return MetricsAnalyticsParamBuilder()
            .addPrimaryMeetingRoomData(meetingRoomData)
            .addSecondaryMeetingRoomData(meetingRoomData)
            .addMetricsData(metricsData)
            .build()
    }

    /**
     * This event has no userId, email, phone, roomType, isBreakoutRoom, planAlias or device
     * fields. It carries only identifiers, the user name, the timestamp and the counters.
     */
    fun convertToDataForPeriodicUserMetricsEvent(meetingRoomData: MeetingRoomData, metricsData: MetricsData) : JsonObject {
        return MetricsAnalyticsParamBuilder()
            .addPrimaryMeetingRoomData(meetingRoomData)
            .addMetricsData(metricsData)
            .build()
    }



    private fun MetricsAnalyticsParamBuilder.addPrimaryMeetingRoomData(meetingRoomData: MeetingRoomData) : MetricsAnalyticsParamBuilder {
        val roomId = meetingRoomData.room.id
        val spaceId = meetingRoomData.room.spaceId
        // The call, participant and external id may be null. The builder then still writes their
        // keys, as JSON null.
        val callId = meetingRoomData.roomCurrentCall?.id
        val participantId = meetingRoomData.localParticipant?.id
        val userExternalId = meetingRoomData.userExternalId?.let {
            // The external id is sent Base64-encoded from its UTF-8 bytes; for example, "ab"
            // becomes "YWI=".
            Base64.getEncoder().encodeToString(it.toByteArray(Charsets.UTF_8))
        }
        val userName = MeetingRoomDataWrapper(meetingRoomData).usernameInRoom

        // addTimestamp records the moment this block runs, not when the counters were gathered.
        return this
            .addClientId()
            .addRoomId(roomId)
            .addSpaceId(spaceId)
            .addCallId(callId)
            .addParticipantId(participantId)
            .addExternalUserId(userExternalId)
            .addUserName(userName)
            .addTimestamp()
    }

    private fun MetricsAnalyticsParamBuilder.addSecondaryMeetingRoomData(meetingRoomData: MeetingRoomData) : MetricsAnalyticsParamBuilder {
        val userId = meetingRoomData.roomUser.id
        // orEmpty turns a missing phone or email into "", so these keys hold an empty string
        // instead of JSON null.
        val userPhone = meetingRoomData.roomUser.phone.orEmpty()
        val userEmail = meetingRoomData.roomUser.email.orEmpty()
        val roomType = meetingRoomData.room.type?.value
        // A room counts as a breakout room whenever it has a parent room id.
        val isBreakoutRoom = meetingRoomData.room.parentRoomId != null
        val tariffPlanAlias = meetingRoomData.currentTariffPlan?.alias

        return this
            .addUserId(userId)
            .addUserEmail(userEmail)
            .addUserPhone(userPhone)
            .addRoomType(roomType)
            .addBreakoutRoomStatus(isBreakoutRoom)
            .addTariffPlanAlias(tariffPlanAlias)
            .addUserDeviceInfo()
    }

    private fun MetricsAnalyticsParamBuilder.addMetricsData(metricsData: MetricsData) : MetricsAnalyticsParamBuilder {
        // A reaction type absent from reactionCounter counts as 0.
        val thumbUpCount = metricsData.reactionCounter[ReactionType.THUMB_UP] ?: 0
        val thumbDownCount = metricsData.reactionCounter[ReactionType.THUMB_DOWN] ?: 0
        val fireCount = metricsData.reactionCounter[ReactionType.FIRE] ?: 0
        val heartCount = metricsData.reactionCounter[ReactionType.HEART] ?: 0
        // Only these four types are summed. For example, 3 thumbs up and 2 hearts with no others
        // give a reactionsCount of 5.
        val reactionsCount = thumbUpCount + thumbDownCount + fireCount + heartCount
        val chatMessagesCount = metricsData.chatMessagesCount
        val onlineDuration = getTimeInSeconds(metricsData.onlineDurationInMillis)
        val activeCameraDuration = getTimeInSeconds(metricsData.activeCameraDurationInMillis)
        val activeMicrophoneDuration = getTimeInSeconds(metricsData.activeMicrophoneDurationInMillis)
        val onlineDurationWithActiveTab = getTimeInSeconds(metricsData.onlineDurationWithActiveTabInMillis)

        return this
            .addThumbUpCount(thumbUpCount)
            .addThumbDownCount(thumbDownCount)
            .addFireCount(fireCount)
            .addHeartCount(heartCount)
            .addReactionsCount(reactionsCount)
            .addChatMessagesCount(chatMessagesCount)
            .addOnlineDuration(onlineDuration)
            .addOnlineDurationWithActiveTab(onlineDurationWithActiveTab)
            .addActiveCameraDuration(activeCameraDuration)
            .addActiveMicrophoneDuration(activeMicrophoneDuration)
    }

    /**
     * Truncates toward zero, so 1999 ms becomes 1 second.
     */
    private fun getTimeInSeconds(milliseconds: Long) : Long {
        return TimeUnit.MILLISECONDS.toSeconds(milliseconds)
    }
}
