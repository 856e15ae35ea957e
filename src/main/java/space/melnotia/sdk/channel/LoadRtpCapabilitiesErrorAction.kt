/*
 * Logs a failure to load RTP capabilities under the DeviceHolder tag and returns the same error
 * wrapped in Failure, leaving the caller to decide what follows.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.Failure
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal object LoadRtpCapabilitiesErrorAction :
    (InstantEventError) -> Failure<InstantEventError> {

    override fun invoke(error: InstantEventError): Failure<InstantEventError> {

        LDSDKLogger.logError(
            tag = "DeviceHolder",
            message = "loadRtpCapabilities: failed to load rtp capabilities -> $error"
        )

        return Failure(error)
    }

}
