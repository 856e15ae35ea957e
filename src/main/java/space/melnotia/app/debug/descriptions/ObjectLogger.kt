/*
 * Base class for per-class loggers: subclasses call the protected helpers, which pass the message,
 * the optional payload and the logged object's class name to the shared LDLogger functions.
 */
package space.melnotia.app.debug.descriptions

import space.melnotia.app.debug.LDLogger
import space.melnotia.app.debug.logDebug
import space.melnotia.app.debug.logError
import space.melnotia.app.debug.logInfo

open class ObjectLogger(loggedObject: Any) {
    /**
     * Computed once at construction, so the logged object itself is not kept as a property.
     */
    private val loggedObjectClassName: String = loggedObject.getClassSimpleName()

    protected fun logDebug(message: String, payload: Map<String, String>? = null): Unit =
        logDebug(LDLogger, loggedObjectClassName, message, payload)

    protected fun logInfo(message: String, payload: Map<String, String>? = null): Unit =
        logInfo(LDLogger, loggedObjectClassName, message, payload)

    protected fun logError(message: String, payload: Map<String, String>? = null): Unit =
        logError(LDLogger, loggedObjectClassName, message, payload)
}

fun Any.getClassSimpleName(): String = this::class.java.simpleName
