/*
 * Resumes the producer given at construction, then logs success; each instance acts on exactly one
 * producer.
 */
package space.melnotia.sdk.channel

import org.mediasoup.droid.Producer
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug

internal class ResumeProducerSuccessAction(private val producer: Producer) : () -> Unit {
    override fun invoke() {
        producer.resume()

        LDSDKLogger.logDebug(tag = "DeviceHolder", message = "resumeProducer success")
    }
}
