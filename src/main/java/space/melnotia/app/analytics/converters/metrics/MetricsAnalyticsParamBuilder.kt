/*
 * Collects user metrics fields into one Gson JsonObject through chained add calls, each of which
 * writes one key and returns this. build returns that same object, not a copy, so it reflects
 * every add made before and after it. Calling an add twice overwrites its key. Nullable string
 * arguments are still written, as JSON null. Two methods gather their own values: addTimestamp
 * reads the current UTC time, and addUserDeviceInfo reads AnalyticsUtils.
 */
package space.melnotia.app.analytics.converters.metrics

import com.google.gson.JsonObject
import space.melnotia.app.analytics.converters.AnalyticsUtils
import space.melnotia.app.data.database.UniqueClientIdStorage
import space.melnotia.utils.PhoneUtils
import space.melnotia.utils.resources.DateUtils

class MetricsAnalyticsParamBuilder {

    /**
     * This is the single object every add writes into and build returns, so one builder instance
     * makes one payload.
     */
    private val data = JsonObject()

    fun build() : JsonObject {
        return data
    }


    fun addClientId() : MetricsAnalyticsParamBuilder {
        // The id is read from UniqueClientIdStorage on each call; this class does not cache it.
        val clientId = UniqueClientIdStorage.getClientId()
        data.addProperty("clientUniqueId", clientId)
        return this
    }

    fun addCallId(callId: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("callId", callId)
        return this
    }

    fun addRoomId(roomId: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("roomId", roomId)
        return this
    }

    fun addUserId(userId: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("userId", userId)
        return this
    }

    fun addExternalUserId(externalUserId: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("externalUserId", externalUserId)
        return this
    }

    fun addUserName(userName: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("userName", userName)
        return this
    }

    fun addUserEmail(userEmail: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("email", userEmail)
        return this
    }

    fun addUserPhone(userPhone: String?) : MetricsAnalyticsParamBuilder {
        // The phone passes through PhoneUtils.clearPhoneFormatting before it is stored, so "phone"
        // holds that result rather than the raw input.
        val clearedPhone = PhoneUtils.clearPhoneFormatting(userPhone)
        data.addProperty("phone", clearedPhone)
        return this
    }

    fun addRoomType(roomType: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("roomType", roomType)
        return this
    }

    fun addBreakoutRoomStatus(isBreakoutRoom: Boolean) : MetricsAnalyticsParamBuilder {
        // Stored as a JSON boolean, not a string.
        data.addProperty("isBreakoutRoom", isBreakoutRoom)
        return this
    }

    fun addTariffPlanAlias(tariffPlanAlias: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("planAlias", tariffPlanAlias)
        return this
    }

    fun addSpaceId(spaceId: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("spaceId", spaceId)
        return this
    }

    fun addParticipantId(participantId: String?) : MetricsAnalyticsParamBuilder {
        data.addProperty("participantId", participantId)
        return this
    }

    /**
     * Counts are stored as JSON numbers. The caller supplies the total separately through
     * addReactionsCount, and this builder does not check that it equals the four per-type counts.
     */
    fun addThumbUpCount(thumbUpCount: Int) : MetricsAnalyticsParamBuilder {
        data.addProperty("thumbUpCount", thumbUpCount)
        return this
    }

    fun addThumbDownCount(thumbDownCount: Int) : MetricsAnalyticsParamBuilder {
        data.addProperty("thumbDownCount", thumbDownCount)
        return this
    }

    fun addFireCount(fireCount: Int) : MetricsAnalyticsParamBuilder {
        data.addProperty("fireCount", fireCount)
        return this
    }

    fun addHeartCount(heartCount: Int) : MetricsAnalyticsParamBuilder {
        data.addProperty("heartCount", heartCount)
        return this
    }

    fun addReactionsCount(reactionsCount: Int) : MetricsAnalyticsParamBuilder {
        data.addProperty("reactionsCount", reactionsCount)
        return this
    }

    fun addChatMessagesCount(chatMessagesCount: Int) : MetricsAnalyticsParamBuilder {
        data.addProperty("chatMessagesCount", chatMessagesCount)
        return this
    }

    /**
     * The caller has already converted durations to whole seconds; this builder stores the number
     * unchanged.
     */
    fun addOnlineDuration(onlineDuration: Long) : MetricsAnalyticsParamBuilder {
        data.addProperty("onlineDuration", onlineDuration)
        return this
    }

    fun addActiveCameraDuration(activeCameraDuration: Long) : MetricsAnalyticsParamBuilder {
        data.addProperty("activeCameraDuration", activeCameraDuration)
        return this
    }

    fun addActiveMicrophoneDuration(activeMicrophoneDuration: Long) : MetricsAnalyticsParamBuilder {
        data.addProperty("activeMicrophoneDuration", activeMicrophoneDuration)
        return this
    }

    fun addOnlineDurationWithActiveTab(onlineDurationWithActiveTab: Long) : MetricsAnalyticsParamBuilder {
        data.addProperty("onlineDurationWithActiveTab", onlineDurationWithActiveTab)
        return this
    }

    fun addTimestamp() : MetricsAnalyticsParamBuilder {
        // Each call reads the clock again, so a second call replaces the timestamp with a later
        // one.
        val currentTimestamp = getCurrentTimestamp()
        data.addProperty("timestamp", currentTimestamp)
        return this
    }

    fun addUserDeviceInfo() : MetricsAnalyticsParamBuilder {
        val appName = AnalyticsUtils.appName
        val baseUserAgent = AnalyticsUtils.userAgent
        // The version and build are literals, the same ones used in
        // GraylogAnalyticsParamBuilder.generateAppEnvInfo.
        val appVersion = "1.72.0"
        val buildNumber = 129
        val platformName = AnalyticsUtils.platformName
        val platformVersion = AnalyticsUtils.platformVersion
        val deviceType = AnalyticsUtils.deviceType
        val browserVersion = AnalyticsUtils.browserVersion
        val deviceModel = AnalyticsUtils.fullDeviceModelName

        val platformInfo = "$platformName $platformVersion"
        // Produces "<userAgent>/1.72.0 (<fixed package string>; build:129; <platformName>
        // <platformVersion>) OkHttp/4.12.0".
        val userAgent = "$baseUserAgent/$appVersion (com.example.meetings_app; build:$buildNumber; $platformInfo) OkHttp/4.12.0"

        data.addProperty("deviceType", deviceType)
        data.addProperty("platformVersion", platformVersion)
        data.addProperty("platform", platformName)
        // The "browser" key carries the app name, while browserVersion comes from AnalyticsUtils
        // rather than from appVersion.
        data.addProperty("browser", appName)
        data.addProperty("browserVersion", browserVersion)
        data.addProperty("deviceModel", deviceModel)
        data.addProperty("userAgent", userAgent)
        return this
    }

    private fun getCurrentTimestamp() : String {
        // DateUtils formats the current UTC time as ISO 8601 with a time zone.
        val dateFormat = DateUtils.DateFormat.ISO_8601_WITH_TIME_ZONE
        return DateUtils.getCurrentTimeInUTC(dateFormat)
    }


}
