/*
 * Holds weak references to a video view and the source handed to it, so release can later stop
 * that rendering without keeping either object alive. release does nothing if either object has
 * been collected or the source was null.
 */
package space.melnotia.app.ui.list.view_holders

import java.lang.ref.WeakReference
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.view.PeerView

class VideoSourceReleaser(
    peerView: PeerView,
    videoSource: VideoSource?
) {

    private val weakPeerView: WeakReference<PeerView> = WeakReference(peerView)
    private val weakVideoSource: WeakReference<VideoSource?> = WeakReference(videoSource)

    private val currentPeerView: PeerView?
        get() = weakPeerView.get()

    private val currentVideoSource: VideoSource?
        get() = weakVideoSource.get()

    fun release() {
        val videoView = currentPeerView ?: return
        val videoSource = currentVideoSource ?: return
        videoView.stopRenderingVideoSource(videoSource)
    }

}
