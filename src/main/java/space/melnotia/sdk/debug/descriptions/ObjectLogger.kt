/*
 * Base class for per-object loggers. It reads the logged object's simple class name once, at
 * construction, and uses it as the tag for every debug, info and warning message it sends through
 * LDSDKLogger. Subclasses build their fixed messages on top of the protected helpers.
 */
package space.melnotia.sdk.debug.descriptions

import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.debug.logInfo
import space.melnotia.sdk.debug.logWarning

open class ObjectLogger(loggedObject : Any) {

    /**
     * Because this is computed once, the tag is the runtime class of the object passed in, not
     * ObjectLogger or the subclass.
     */
    private val loggedObjectClassName = loggedObject.getClassSimpleName()

    protected fun logDebug(message: String, payload: Map<String, String>? = null) {
        LDSDKLogger.logDebug(loggedObjectClassName, message, payload)
    }

    protected fun logInfo(message: String, payload: Map<String, String>? = null) {
        LDSDKLogger.logInfo(loggedObjectClassName, message, payload)
    }

    protected fun logWarning(message: String, payload: Map<String, String>? = null) {
        LDSDKLogger.logWarning(loggedObjectClassName, message, payload)
    }
}
