/*
 * Handles a failed request for fresh ICE parameters for one transport: logs the error, reports it
 * with the transport id to the error listener, then returns a Failure.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.channel.transport.TransportErrorListener
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal class UpdateTransportIceParametersErrorAction(
    private val transportId: String,
    private val transportErrorListener: TransportErrorListener
) : (InstantEventError) -> Failure<InstantEventError.RestartTransportFailed> {

    override fun invoke(error: InstantEventError): Failure<InstantEventError.RestartTransportFailed> {
        LDSDKLogger.logError(
            tag = "DeviceHolder",
            message = "Failed to get Ice parameters for transport $transportId: $error"
        )
        // Only the listener sees the original error.
        transportErrorListener.onTransportFailed(transportId, error)

        // The incoming error is replaced by RestartTransportFailed, so the returned value does not
        // carry the cause.
        return Failure(InstantEventError.RestartTransportFailed)
    }

}
