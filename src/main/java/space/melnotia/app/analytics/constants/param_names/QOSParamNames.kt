/*
 * Holds the parameter keys for quality-of-service events. Alongside the shared identity and device
 * keys, it adds peer and track counts, problem lists, tracks recorded as dead and retry counters.
 */
package space.melnotia.app.analytics.constants.param_names

object QOSParamNames {
    const val SPACE_ID = "spaceId"

    const val ROOM_ID = "roomId"

    const val ROOM_TYPE = "roomType"

    const val CALL_ID = "callId"

    const val USER_ID = "userId"

    const val PARTICIPANT_ID = "participantId"

    /**
     * This set uses "clientId", while the analytics and metrics key sets use "clientUniqueId".
     */
    const val CLIENT_ID = "clientId"

    const val PEERS_COUNT = "peersCount"

    const val TRACKS_COUNT = "tracksCount"

    const val TIMESTAMP = "timestamp"

    const val DEVICE_MODEL = "deviceModel"

    const val DEVICE_TYPE = "deviceType"

    const val BROWSER = "browser"

    const val BROWSER_VERSION = "browserVersion"

    const val PLATFORM = "platform"

    const val PLATFORM_VERSION = "platformVersion"

    const val TAB_ID = "tabId"

    const val USER_AGENT = "userAgent"

    const val CALL_START_TIME = "callStartTime"

    /**
     * The constant is MEDIA_DEVICES, but the key sent is "devices".
     */
    const val MEDIA_DEVICES = "devices"

    const val UI_PROBLEMS = "uiProblems"

    const val JOIN_PROBLEMS = "joinProblems"

    const val TRACKS_PROBLEMS = "tracksProblems"

    const val META = "meta"

    const val TAG = "tag"

    const val DETAILS = "details"

    const val ROOM_ALIAS = "roomAlias"

    const val TYPE = "type"

    const val ITEMS = "items"

    /**
     * "deadTracks", "attempt" and "reloadsCount" appear only in this key set.
     */
    const val DEAD_TRACKS = "deadTracks"

    const val ATTEMPT = "attempt"

    const val RELOADS_COUNT = "reloadsCount"
}
