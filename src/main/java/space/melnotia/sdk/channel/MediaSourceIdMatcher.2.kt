package space.melnotia.sdk.channel

import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.MediaSourceId

/**
 * Predicate matching a media source whose id equals the removed producer's media source id.
 */
internal class MediaSourceIdMatcher(private val removedProducerMediaSourceId: MediaSourceId) :
    (MediaSource) -> Boolean {

    override fun invoke(mediaSource: MediaSource): Boolean {
        return mediaSource.id == removedProducerMediaSourceId
    }
}
