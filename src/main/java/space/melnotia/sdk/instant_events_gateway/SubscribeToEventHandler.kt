/*
 * Packs a parser and an action into a listener of type (Any?) -> Unit: each call logs the raw
 * message under the gateway's tag, parses it, and runs the action only on Success. Parse failures
 * are dropped without any log line.
 */
package space.melnotia.sdk.instant_events_gateway

import space.melnotia.sdk.Failure
import space.melnotia.sdk.Result
import space.melnotia.sdk.Success
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug

/**
 * The bound T : Any needs a non-null parsed value, so parsers returning Result<Any?, …> cannot be
 * used here.
 */
internal class SubscribeToEventHandler<T : Any>(
    private val eventName: String,
    private val responseHandler: (serverMessage: Any?) -> Result<T, InstantEventError>,
    private val actionAfterEvent: (input: T) -> Unit
) : (Any?) -> Unit {

    override fun invoke(serverMessage: Any?) {
        LDSDKLogger.logDebug(
            tag = LOG_TAG,
            message = "InstantEvent \"$eventName\" received: $serverMessage"
        )
        val errorOrEvent = responseHandler.invoke(serverMessage)
        if (errorOrEvent is Success) {
            actionAfterEvent(errorOrEvent.value)
        } else if (errorOrEvent is Failure) {
            // Ошибки разбора события игнорируются
        }
    }

    private companion object {
        private const val LOG_TAG = "SocketIOInstantEventsGateway"
    }
}
