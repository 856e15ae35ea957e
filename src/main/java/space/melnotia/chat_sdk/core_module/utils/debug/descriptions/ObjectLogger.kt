/*
 * Gives subclasses protected debug, info and error helpers that forward to the shared logging
 * functions, passing LDChatSDKLogger and the owner's simple class name as the component. Each log
 * entry is therefore tagged by the class that holds the logger.
 */
package space.melnotia.chat_sdk.core_module.utils.debug.descriptions

import space.melnotia.chat_sdk.core_module.utils.debug.LDChatSDKLogger
import space.melnotia.chat_sdk.core_module.utils.debug.logDebug
import space.melnotia.chat_sdk.core_module.utils.debug.logError
import space.melnotia.chat_sdk.core_module.utils.debug.logInfo

open class ObjectLogger(loggedObject: Any) {

    /**
     * This is computed once at construction. Only the class name is kept, not the object itself.
     */
    private val loggedObjectClassName: String = loggedObject.getClassSimpleName()

    protected fun logDebug(
        message: String,
        payload: Map<String, String>? = null
    ) = logDebug(
        ld = LDChatSDKLogger,
        loggedObjectComponent = loggedObjectClassName,
        message = message,
        payload = payload
    )

    protected fun logInfo(
        message: String,
        payload: Map<String, String>? = null
    ) = logInfo(
        ld = LDChatSDKLogger,
        loggedObjectComponent = loggedObjectClassName,
        message = message,
        payload = payload
    )

    protected fun logError(
        message: String,
        payload: Map<String, String>? = null
    ) = logError(
        ld = LDChatSDKLogger,
        loggedObjectComponent = loggedObjectClassName,
        message = message,
        payload = payload
    )
}
