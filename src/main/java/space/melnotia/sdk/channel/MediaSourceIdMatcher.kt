/*
 * A predicate that matches any media source whose id equals the captured source's id, regardless
 * of object identity.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.media.MediaSource

internal class MediaSourceIdMatcher(
    private val mediaSource: MediaSource,
) : (MediaSource) -> Boolean {
    override fun invoke(it: MediaSource): Boolean {
        return it.id == mediaSource.id
    }
}
