package space.melnotia.chat_sdk.core_module.utils.debug

/**
 * Each helper fixes the level and passes the other arguments through; payload defaults to null, as
 * in log.
 */
fun LDChatSDKLogger.logVerbose(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.VERBOSE, tag, message, payload)
}

fun LDChatSDKLogger.logDebug(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.DEBUG, tag, message, payload)
}

fun LDChatSDKLogger.logInfo(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.INFO, tag, message, payload)
}

fun LDChatSDKLogger.logWarning(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.WARN, tag, message, payload)
}

fun LDChatSDKLogger.logError(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.ERROR, tag, message, payload)
}

/**
 * Overloads for per-object loggers: the logged object's component name becomes the tag.
 */
fun logDebug(ld: LDChatSDKLogger, loggedObjectComponent: String, message: String, payload: Map<String, String>? = null) {
    ld.log(Level.DEBUG, loggedObjectComponent, message, payload)
}

fun logInfo(ld: LDChatSDKLogger, loggedObjectComponent: String, message: String, payload: Map<String, String>? = null) {
    ld.log(Level.INFO, loggedObjectComponent, message, payload)
}

fun logError(ld: LDChatSDKLogger, loggedObjectComponent: String, message: String, payload: Map<String, String>? = null) {
    ld.log(Level.ERROR, loggedObjectComponent, message, payload)
}
