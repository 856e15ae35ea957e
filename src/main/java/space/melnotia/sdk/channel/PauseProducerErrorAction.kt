/*
 * Logs a failed pause request under the DeviceHolder tag; it returns Unit, so unlike the creation
 * error actions it yields no Failure.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.instant_events_gateway.InstantEventError

internal object PauseProducerErrorAction : (InstantEventError) -> Unit {
    override fun invoke(error: InstantEventError) {
        LDSDKLogger.logError(
            tag = "DeviceHolder",
            message = "pauseProducer: failed to pause producer -> $error"
        )
    }
}
