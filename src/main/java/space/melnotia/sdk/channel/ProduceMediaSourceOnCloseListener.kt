/*
 * Reacts to a closed producer only by writing a debug line with its id under the DeviceHolder tag;
 * no state changes.
 */
package space.melnotia.sdk.channel

import org.mediasoup.droid.Producer
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug

internal object ProduceMediaSourceOnCloseListener : (Producer) -> Unit {
    override fun invoke(producer: Producer) {
        LDSDKLogger.logDebug(
            tag = "DeviceHolder", message = "Producer[id->${producer.id}] has been closed"
        )
    }
}
