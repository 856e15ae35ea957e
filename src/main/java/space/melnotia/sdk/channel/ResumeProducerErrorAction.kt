/*
 * Logs a failed resume request under the DeviceHolder tag; it returns Unit, so unlike the creation
 * error actions it yields no Failure.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal object ResumeProducerErrorAction : (InstantEventError) -> Unit {
    override fun invoke(error: InstantEventError) {
        LDSDKLogger.logError(
            tag = "DeviceHolder",
            message = "resumeProducer: failed to resume producer -> $error"
        )
    }
}
