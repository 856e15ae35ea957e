/*
 * Holds the parameter keys for room metrics: identifiers, activity counts, durations, device
 * details and room flags. All keys are camelCase, and most repeat the constant's name, but a few
 * constants carry a longer name than the key they send.
 */
package space.melnotia.app.analytics.constants.param_names

object MetricsParamNames {
    const val SPACE_ID = "spaceId"

    const val ROOM_ID = "roomId"

    const val CALL_ID = "callId"

    const val USER_ID = "userId"

    const val USER_NAME = "userName"

    /**
     * USER_PHONE and USER_EMAIL send the bare keys "phone" and "email", the same strings as
     * AnalyticsParamNames.PHONE and EMAIL.
     */
    const val USER_PHONE = "phone"

    const val USER_EMAIL = "email"

    const val PARTICIPANT_ID = "participantId"

    const val CLIENT_UNIQUE_ID = "clientUniqueId"

    const val TIMESTAMP = "timestamp"

    const val CHAT_MESSAGES_COUNT = "chatMessagesCount"

    const val REACTIONS_COUNT = "reactionsCount"

    /**
     * The four per-reaction counts are separate keys beside the overall REACTIONS_COUNT.
     */
    const val THUMB_UP_COUNT = "thumbUpCount"

    const val HEART_COUNT = "heartCount"

    const val THUMB_DOWN_COUNT = "thumbDownCount"

    const val FIRE_COUNT = "fireCount"

    const val ACTIVE_CAMERA_DURATION = "activeCameraDuration"

    const val ACTIVE_MICROPHONE_DURATION = "activeMicrophoneDuration"

    const val ONLINE_DURATION = "onlineDuration"

    /**
     * ONLINE_DURATION and ONLINE_DURATION_WITH_ACTIVE_TAB are two separate keys.
     */
    const val ONLINE_DURATION_WITH_ACTIVE_TAB = "onlineDurationWithActiveTab"

    const val ROOM_TYPE = "roomType"

    const val DEVICE_TYPE = "deviceType"

    const val DEVICE_MODEL = "deviceModel"

    const val BROWSER = "browser"

    const val BROWSER_VERSION = "browserVersion"

    const val PLATFORM = "platform"

    const val PLATFORM_VERSION = "platformVersion"

    const val USER_AGENT = "userAgent"

    const val PLAN_ALIAS = "planAlias"

    const val EXTERNAL_USER_ID = "externalUserId"

    const val IS_BREAKOUT_ROOM = "isBreakoutRoom"
}
