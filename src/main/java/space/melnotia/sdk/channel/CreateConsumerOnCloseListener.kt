/*
 * Reacts to a closed consumer only by writing a debug line with its id under the DeviceHolder tag;
 * no state changes.
 */
package space.melnotia.sdk.channel

import org.mediasoup.droid.Consumer
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug

internal object CreateConsumerOnCloseListener : (Consumer) -> Unit {
    override fun invoke(consumer: Consumer) {
        LDSDKLogger.logDebug(
            tag = "DeviceHolder", message = "Consumer[id->${consumer.id}] has been closed"
        )
    }
}
