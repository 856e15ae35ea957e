/*
 * Logs a failure to get data-consumer parameters and returns the unchanged error wrapped in
 * Failure.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal object CreateDataConsumerRemotelyErrorAction :
    (InstantEventError) -> Failure<InstantEventError> {

    override fun invoke(error: InstantEventError): Failure<InstantEventError> {
        // The message is prefixed with createDataConsumer when logged, so the log names both the
        // operation and the failed step.
        val errorMessage = "Failed to get parameters for creating data consumer -> $error"

        LDSDKLogger.logError(tag = "DeviceHolder", message = "createDataConsumer: $errorMessage")

        return Failure(error)
    }

}
