/*
 * Assembles a Gson JSON object for an event sent to the analytics service, one property per
 * chained call. Each add method writes its key into the shared object and returns the builder, so
 * repeating a call replaces the earlier value. Some fields are cut to a length limit, some get a
 * fallback marker when empty, and the rest pass through as given. A null string is stored as JSON
 * null.
 */
package space.melnotia.app.analytics.converters.event

import com.google.gson.JsonObject
import space.melnotia.app.analytics.constants.param_values.EventCategoryValue
import space.melnotia.app.analytics.constants.param_values.EventNameValue
import space.melnotia.app.analytics.converters.AnalyticsUtils
import space.melnotia.app.data.database.UniqueClientIdStorage

class EventAnalyticsParamBuilder {

    private companion object {
        private const val CATEGORY = "category"
        private const val EVENT = "event"
        private const val TARGET = "target"
        private const val TS = "ts"
        private const val SPACE_ID = "spaceId"
        private const val MEETING_ID = "meetingId"
        private const val MEETING_TYPE = "meetingType"
        private const val SESSION_ID = "sessionId"
        private const val PARTICIPANT_ID = "participantId"
        private const val USER_ID = "userId"
        private const val EMAIL = "email"
        private const val USER_NAME = "userName"
        private const val CLIENT_UNIQUE_ID = "clientUniqueId"
        private const val TAB_ID = "tabId"
        private const val PHONE = "phone"
        private const val UA = "ua"
        private const val EXTERNAL_USER_ID = "externalUserId"

        /**
         * Marker written by addMeetingId, addMeetingType and addParticipantId when their input is
         * null or empty.
         */
        @Deprecated("Заполнение данных должно происходить нормально, чтобы не вводить сервис в заблуждение")
        private const val DEFAULT_VALUE = "EMPTY"
    }

    /**
     * Single object changed by every add call; build hands out this same instance.
     */
    private val data = JsonObject()

    fun build(): JsonObject = data

    /**
     * Category and event names come from enums, so the 64-character cut only matters if a longer
     * value is added.
     */
    fun addCategory(category: EventCategoryValue): EventAnalyticsParamBuilder {
        data.addProperty(
            CATEGORY,
            trimValueForAnalytic(category.value, maxLength = 64)
        )
        return this
    }

    fun addEvent(event: EventNameValue): EventAnalyticsParamBuilder {
        data.addProperty(
            EVENT,
            trimValueForAnalytic(event.value, maxLength = 64)
        )
        return this
    }

    /**
     * A null announcement id is stored as JSON null rather than the default marker.
     */
    fun addTarget(announcementId: String?): EventAnalyticsParamBuilder {
        data.addProperty(
            TARGET,
            announcementId?.let { trimValueForAnalytic(it, maxLength = 64) }
        )
        return this
    }

    fun addTs(): EventAnalyticsParamBuilder {
        // Read from AnalyticsUtils when this step runs, so the value reflects the moment of
        // building.
        data.addProperty(TS, AnalyticsUtils.currentTimestamp)
        return this
    }

    /**
     * The converter passes space?.id, so a room without a space gives JSON null here.
     */
    fun addSpaceId(spaceId: String?): EventAnalyticsParamBuilder {
        data.addProperty(SPACE_ID, spaceId)
        return this
    }

    fun addMeetingId(roomId: String?): EventAnalyticsParamBuilder {
        // Example: null or "" gives "EMPTY", while "abc" is kept whole with no length cut.
        data.addProperty(
            MEETING_ID,
            if (roomId.isNullOrEmpty()) DEFAULT_VALUE else roomId
        )
        return this
    }

    fun addMeetingType(meetingType: String?): EventAnalyticsParamBuilder {
        data.addProperty(
            MEETING_TYPE,
            if (meetingType.isNullOrEmpty()) DEFAULT_VALUE else meetingType
        )
        return this
    }

    /**
     * Unlike addTarget, this uses plain let, which still works because trimValueForAnalytic
     * accepts null and returns null.
     */
    fun addSessionId(callId: String?): EventAnalyticsParamBuilder {
        data.addProperty(
            SESSION_ID,
            callId.let { trimValueForAnalytic(it, maxLength = 64) }
        )
        return this
    }

    fun addParticipantId(participantId: String?): EventAnalyticsParamBuilder {
        data.addProperty(
            PARTICIPANT_ID,
            if (participantId.isNullOrEmpty()) DEFAULT_VALUE else participantId
        )
        return this
    }

    fun addUserId(userId: String?): EventAnalyticsParamBuilder {
        data.addProperty(USER_ID, userId)
        return this
    }

    fun addEmail(email: String?): EventAnalyticsParamBuilder {
        data.addProperty(EMAIL, email)
        return this
    }

    fun addUserName(userName: String?): EventAnalyticsParamBuilder {
        data.addProperty(USER_NAME, userName)
        return this
    }

    fun addClientUniqueId(): EventAnalyticsParamBuilder {
        data.addProperty(CLIENT_UNIQUE_ID, UniqueClientIdStorage.getClientId())
        return this
    }

    /**
     * Uses the same client id as addClientUniqueId, but cut to 64 characters.
     */
    fun addTabId(): EventAnalyticsParamBuilder {
        data.addProperty(
            TAB_ID,
            trimValueForAnalytic(
                value = UniqueClientIdStorage.getClientId(), maxLength = 64
            )
        )
        return this
    }

    fun addPhone(phone: String?): EventAnalyticsParamBuilder {
        data.addProperty(PHONE, phone)
        return this
    }

    fun addUA(): EventAnalyticsParamBuilder {
        // Stored as a nested object under ua, built fresh on each call.
        data.add(UA, generateUA())
        return this
    }

    fun addExternalUserId(externalUserId: String?): EventAnalyticsParamBuilder {
        data.addProperty(EXTERNAL_USER_ID, externalUserId)
        return this
    }

    /**
     * Reads every identity value from AnalyticsUtils and cuts each to 64 characters, except the
     * full user agent, which may reach 250.
     */
    private fun generateUA(): JsonObject {
        val deviceType = trimValueForAnalytic(AnalyticsUtils.deviceType, maxLength = 64)
        val deviceModel = trimValueForAnalytic(AnalyticsUtils.fullDeviceModelName, maxLength = 64)
        val browser = trimValueForAnalytic(AnalyticsUtils.appName, maxLength = 64)
        val browserVersion = trimValueForAnalytic(AnalyticsUtils.browserVersion, maxLength = 64)
        val platform = trimValueForAnalytic(AnalyticsUtils.platformName, maxLength = 64)
        val platformVersion = trimValueForAnalytic(AnalyticsUtils.platformVersion, maxLength = 64)
        val userAgent = trimValueForAnalytic(AnalyticsUtils.fullUserAgent, maxLength = 250)

        return JsonObject().apply {
            addProperty("deviceType", deviceType)
            addProperty("deviceModel", deviceModel)
            addProperty("browser", browser)
            addProperty("browserVersion", browserVersion)
            addProperty("platform", platform)
            addProperty("platformVersion", platformVersion)
            addProperty("userAgent", userAgent)
        }
    }

    /**
     * Returns the first maxLength characters, or the whole string if it is shorter; null stays
     * null. Example: a 70-character value with maxLength 64 keeps its first 64.
     */
    private fun trimValueForAnalytic(value: String?, maxLength: Int): String? {
        return value?.take(n = maxLength)
    }
}
