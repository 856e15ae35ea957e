/*
 * Disables and disposes the media stream track held by a given media source.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.extensions.disableAndDispose
import space.melnotia.sdk.media.MediaSource

private suspend fun disposeMediaSourceTrack(mediaSource: MediaSource) =
    mediaSource.mediaStreamTrack.disableAndDispose()
