/*
 * Sends log entries to GraylogAnalytics and adapts two SDK logging interfaces to this app's
 * Logger. Messages from the media SDK and the chat SDK are mapped to the app's Level, given their
 * own tag prefix, and passed into GraylogLogger.log. That method drops VERBOSE and DEBUG and sends
 * INFO and above with the app prefix added in front.
 */
package space.melnotia.app.debug

import space.melnotia.app.analytics.features.logging.GraylogAnalytics

object GraylogLogger : Logger {
    private const val APP_TAG_PREFIX = "LD_APP_"
    private const val SDK_TAG_PREFIX = "SDK_"
    private const val CHAT_SDK_TAG_PREFIX = "CHAT_SDK_"

    /**
     * This is a getter, so each read builds a new adapter object. A media SDK INFO message tagged
     * "Camera" reaches Graylog as "LD_APP_SDK_Camera", because log adds the app prefix in front of
     * this one.
     */
    internal val SDKGraylogLogger: space.melnotia.sdk.debug.Logger
        get() = object : space.melnotia.sdk.debug.Logger {
            override fun log(
                level: space.melnotia.sdk.debug.Level,
                tag: String,
                message: String,
                payload: Map<String, String>?
            ) {
                val logLevel = getLogLevelFromSDKLevel(level)
                val sdkLogTag = SDK_TAG_PREFIX + tag
                GraylogLogger.log(logLevel, sdkLogTag, message, payload)
            }
        }

    /**
     * Works the same way as the media SDK adapter but is public rather than internal. Its tags
     * reach Graylog as LD_APP_CHAT_SDK_ followed by the original tag.
     */
    val ChatSDKGraylogLogger: space.melnotia.chat_sdk.core_module.utils.debug.Logger
        get() = object : space.melnotia.chat_sdk.core_module.utils.debug.Logger {
            override fun log(
                level: space.melnotia.chat_sdk.core_module.utils.debug.Level,
                tag: String,
                message: String,
                payload: Map<String, String>?
            ) {
                val logLevel = getLogLevelFromChatSDKLevel(level)
                val sdkLogTag = CHAT_SDK_TAG_PREFIX + tag
                GraylogLogger.log(logLevel, sdkLogTag, message, payload)
            }
        }

    override fun log(level: Level, tag: String, message: String, payload: Map<String, String>?) {
        // VERBOSE and DEBUG are dropped here, so they never reach Graylog from the app, the SDK or
        // the chat SDK.
        when (level) {
            Level.VERBOSE,
            Level.DEBUG -> {}

            Level.INFO,
            Level.WARN,
            Level.ERROR -> {
                val logTag = APP_TAG_PREFIX + tag
                GraylogAnalytics.sendLog(level = level, tag = logTag, message = message, payload = payload)
            }
        }
    }

    /**
     * Maps levels one to one by name. Because this is an expression when over an enum, it must
     * cover every SDK level, so a new SDK level will not compile until it is mapped here.
     */
    private fun getLogLevelFromSDKLevel(sdkLevel: space.melnotia.sdk.debug.Level): Level {
        return when (sdkLevel) {
            space.melnotia.sdk.debug.Level.VERBOSE -> Level.VERBOSE
            space.melnotia.sdk.debug.Level.DEBUG -> Level.DEBUG
            space.melnotia.sdk.debug.Level.INFO -> Level.INFO
            space.melnotia.sdk.debug.Level.WARN -> Level.WARN
            space.melnotia.sdk.debug.Level.ERROR -> Level.ERROR
        }
    }

    /**
     * Mirrors the media SDK mapping for the chat SDK's own Level enum.
     */
    private fun getLogLevelFromChatSDKLevel(chatSdkLevel: space.melnotia.chat_sdk.core_module.utils.debug.Level): Level {
        return when (chatSdkLevel) {
            space.melnotia.chat_sdk.core_module.utils.debug.Level.VERBOSE -> Level.VERBOSE
            space.melnotia.chat_sdk.core_module.utils.debug.Level.DEBUG -> Level.DEBUG
            space.melnotia.chat_sdk.core_module.utils.debug.Level.INFO -> Level.INFO
            space.melnotia.chat_sdk.core_module.utils.debug.Level.WARN -> Level.WARN
            space.melnotia.chat_sdk.core_module.utils.debug.Level.ERROR -> Level.ERROR
        }
    }
}
