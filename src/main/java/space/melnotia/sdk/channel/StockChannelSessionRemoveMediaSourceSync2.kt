/*
 * Predicate matching any media source whose id equals the captured source's id.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.media.MediaSource

private class StockChannelSessionRemoveMediaSourceSync2(private val mediaSource: MediaSource
): (MediaSource) -> Boolean {
    override fun invoke(it: MediaSource) = it.id == mediaSource.id
}
