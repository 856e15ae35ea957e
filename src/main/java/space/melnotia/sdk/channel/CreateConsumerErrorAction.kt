/*
 * Logs a failed consumer creation under the DeviceHolder tag, then returns the same error wrapped
 * in Failure so a caller can hand it straight on as its result.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal object CreateConsumerErrorAction :
    (InstantEventError) -> Failure<InstantEventError> {

    override fun invoke(error: InstantEventError): Failure<InstantEventError> {

        LDSDKLogger.logError(
            tag = "DeviceHolder",
            message = "createConsumer: failed to create consumer -> $error"
        )

        return Failure(error)
    }

}
