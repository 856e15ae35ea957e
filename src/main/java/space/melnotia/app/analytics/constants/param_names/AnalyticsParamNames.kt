/*
 * Holds the parameter keys attached to analytics events. Most are camelCase, and many repeat keys
 * found in the metrics and QOS key sets.
 */
package space.melnotia.app.analytics.constants.param_names

object AnalyticsParamNames {
    const val EVENT = "event"

    const val ROOM_TYPE = "roomType"

    const val SPACE_ID = "spaceId"

    const val ROOM_ID = "roomId"

    const val CALL_ID = "callId"

    const val STATE = "state"

    const val PARTICIPANT_ID = "participantId"

    const val REACTION = "reaction"

    const val TARGET = "target"

    const val PHONE = "phone"

    const val EMAIL = "email"

    const val USER_ID = "userId"

    const val USER_NAME = "userName"

    const val CLIENT_UNIQUE_ID = "clientUniqueId"

    /**
     * The timestamp key here is the short "ts", whereas MetricsParamNames and QOSParamNames use
     * "timestamp".
     */
    const val TS = "ts"

    const val CATEGORY = "category"

    const val TAB_ID = "tabId"

    const val PLATFORM = "platform"

    const val PLATFORM_VERSION = "platformVersion"

    const val DEVICE_TYPE = "deviceType"

    const val DEVICE_MODEL = "deviceModel"

    const val BROWSER = "browser"

    const val BROWSER_VERSION = "browserVersion"

    const val MEETING_ID = "meetingId"

    const val MEETING_TYPE = "meetingType"

    const val USER_AGENT = "userAgent"

    const val PLAN_ALIAS = "planAlias"

    const val EXTERNAL_USER_ID = "externalUserId"

    const val SESSION_ID = "sessionId"

    /**
     * "ua" and USER_AGENT's "userAgent" are two different keys.
     */
    const val UA = "ua"
}
