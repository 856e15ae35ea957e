/*
 * Keeps one mediasoup Producer per media source, keyed by the source's id; lookups by producer id
 * scan the values, while adding under an existing source replaces the earlier producer.
 */
package space.melnotia.sdk.channel

import org.mediasoup.droid.Producer
import space.melnotia.sdk.entities.ProducerId
import space.melnotia.sdk.extensions.findKey
import space.melnotia.sdk.extensions.findValue
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.MediaSourceId

internal class ProducersStorage {

    private val producers = mutableMapOf<MediaSourceId, Producer>()

    fun getProducer(producerId: ProducerId): Producer? {
        // Linear scan comparing each producer's id with the given value; null when none match.
        return producers.findValue { it.id == producerId.value }
    }

    fun getProducer(mediaSource: MediaSource): Producer? {
        return producers[mediaSource.id]
    }

    fun getProducers(): List<Producer> {
        return producers.values.toList()
    }

    fun addProducer(mediaSource: MediaSource, producer: Producer) {
        producers[mediaSource.id] = producer
    }

    fun removeProducer(mediaSource: MediaSource) {
        producers.remove(mediaSource.id)
    }

    fun removeProducer(producer: Producer) {
        // Removes only the first entry whose value equals this producer, whatever its key.
        producers.values.remove(producer)
    }

    fun getProducerMediaSourceId(producerId: ProducerId): MediaSourceId? {
        val entry = producers.findKey { it.id == producerId.value }
        return entry
    }

    fun clear() {
        producers.clear()
    }
}
