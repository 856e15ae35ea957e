/*
 * Level-specific shortcuts on LDSDKLogger, one per Level constant. Each passes its tag, message
 * and payload unchanged to LDSDKLogger.log with a fixed level, and payload defaults to null when
 * the caller omits it.
 */
@file:JvmName("LDSDKLoggerKt")

package space.melnotia.sdk.debug

internal fun LDSDKLogger.logVerbose(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.VERBOSE, tag, message, payload)
}

internal fun LDSDKLogger.logDebug(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.DEBUG, tag, message, payload)
}

internal fun LDSDKLogger.logInfo(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.INFO, tag, message, payload)
}

/**
 * The function is named for warnings but maps to Level.WARN, the enum's only warning constant.
 */
internal fun LDSDKLogger.logWarning(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.WARN, tag, message, payload)
}

internal fun LDSDKLogger.logError(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.ERROR, tag, message, payload)
}
