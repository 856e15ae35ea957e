/*
 * Logs that the send transport could not be created, passing tag and message by position, then
 * returns the original error wrapped in Failure for the caller.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal object CreateSendTransportErrorAction :
    (InstantEventError) -> Failure<InstantEventError> {

    override fun invoke(error: InstantEventError): Failure<InstantEventError> {
        LDSDKLogger.logError(
            "DeviceHolder",
            "Failed to create send transport: $error"
        )

        return Failure(error)
    }

}
