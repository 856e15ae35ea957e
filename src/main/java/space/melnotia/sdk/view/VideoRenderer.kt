/*
 * Declares what a view must do to start and stop drawing video, either a peer's track picked by
 * its media label or a given video source, and to report why it is currently hidden.
 */
package space.melnotia.sdk.view

import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.media.video.VideoSource

interface VideoRenderer {
    fun renderPeerVideo(peer: Peer, label: MediaLabel)

    fun renderVideoSource(videoSource: VideoSource)

    fun stopRenderingPeerVideo(peer: Peer, label: MediaLabel)

    fun stopRenderingVideoSource(videoSource: VideoSource)

    fun getHidingReason(): HidingReason

    enum class HidingReason {
        CONFIGURATION_CHANGE,
        OUT_OF_SCREEN,
    }
}
