/*
 * Wraps a WebRTC video track as a MediaSource with a label, RTP encodings and an output format.
 * Each instance creates its own MediaSourceId, kind is always VIDEO, mediaStreamTrack returns the
 * same track, and isMirrored can be changed after construction.
 */
package space.melnotia.sdk.media.video

import org.webrtc.MediaStreamTrack
import org.webrtc.RtpParameters
import org.webrtc.VideoTrack
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.MediaSourceId

class VideoSource(
    internal val videoTrack: VideoTrack,
    override val label: MediaLabel,
    override val encodings: List<RtpParameters.Encoding>,
    internal val outputFormat: VideoOutputFormat,
    isMirrored: Boolean = false
) : MediaSource {
    var isMirrored: Boolean = isMirrored

    override val id = MediaSourceId()

    override val mediaStreamTrack: MediaStreamTrack
        get() = videoTrack

    override val kind: MediaKind
        get() = MediaKind.VIDEO
}
