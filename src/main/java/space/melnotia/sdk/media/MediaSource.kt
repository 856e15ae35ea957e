/*
 * Describes a media source by identifier, kind, label, optional RTP encodings and the WebRTC track
 * it exposes.
 */
package space.melnotia.sdk.media

import org.webrtc.MediaStreamTrack
import org.webrtc.RtpParameters
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel

interface MediaSource {

    val encodings: List<RtpParameters.Encoding>?

    val id: MediaSourceId

    val kind: MediaKind

    val label: MediaLabel

    val mediaStreamTrack: MediaStreamTrack
}
