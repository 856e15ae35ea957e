/*
 * Pairs a possibly null mediasoup Consumer with the remote producer's resumed flag.
 */
package space.melnotia.sdk.entities

import org.mediasoup.droid.Consumer

data class ConsumerCreationResult(
        val consumer: Consumer?,
        val isRemoteProducerResumed: Boolean,
)
