/*
 * Shortcut extensions on LDLogger that fix the Level, so callers write LDLogger.logInfo(tag,
 * message) instead of passing a Level. They are inline, so each call compiles straight to
 * LDLogger.log. The second group takes the LDLogger as an ordinary first parameter and uses a
 * component name as the tag. Their JvmName annotations give them JVM names distinct from the
 * matching extensions, which would otherwise have identical JVM signatures and clash.
 */
@file:JvmName("LDLoggerKt")

package space.melnotia.app.debug

inline fun LDLogger.logVerbose(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.VERBOSE, tag, message, payload)
}

inline fun LDLogger.logDebug(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.DEBUG, tag, message, payload)
}

inline fun LDLogger.logInfo(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.INFO, tag, message, payload)
}

inline fun LDLogger.logWarning(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.WARN, tag, message, payload)
}

inline fun LDLogger.logError(tag: String, message: String, payload: Map<String, String>? = null) {
    log(Level.ERROR, tag, message, payload)
}

/**
 * Overloads for per-object loggers: the logged object's component name becomes the tag.
 */
@JvmName("logDebugComponent")
fun logDebug(ld: LDLogger, loggedObjectComponent: String, message: String, payload: Map<String, String>? = null) {
    ld.log(Level.DEBUG, loggedObjectComponent, message, payload)
}

@JvmName("logInfoComponent")
fun logInfo(ld: LDLogger, loggedObjectComponent: String, message: String, payload: Map<String, String>? = null) {
    ld.log(Level.INFO, loggedObjectComponent, message, payload)
}

@JvmName("logErrorComponent")
fun logError(ld: LDLogger, loggedObjectComponent: String, message: String, payload: Map<String, String>? = null) {
    ld.log(Level.ERROR, loggedObjectComponent, message, payload)
}
