/*
 * Wraps a WebRTC audio track as a media source with a fixed AUDIO kind, a MICROPHONE label and no
 * RTP encodings.
 */
package space.melnotia.sdk.media.audio

import org.webrtc.AudioTrack
import org.webrtc.MediaStreamTrack
import org.webrtc.RtpParameters
import space.melnotia.sdk.entities.MediaKind
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.MediaSourceId

class AudioSource internal constructor(internal val audioTrack: AudioTrack) : MediaSource {

    override val encodings: List<RtpParameters.Encoding>? = null

    /**
     * A new identifier is created for each instance when it is constructed.
     */
    override val id: MediaSourceId = MediaSourceId()

    override val kind: MediaKind
        get() = MediaKind.AUDIO

    override val label: MediaLabel
        get() = MediaLabel.MICROPHONE

    override val mediaStreamTrack: MediaStreamTrack
        get() = audioTrack

}
