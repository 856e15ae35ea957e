/*
 * getSinks copies the keys of the track's sink map into a new list, so sinks added or removed on
 * the track later do not change a list already returned.
 */
package space.melnotia.sdk.media.video

import java.util.IdentityHashMap
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

// Reads the private "sinks" map of a webrtc VideoTrack via reflection
internal class VideoTrackExtension(private val videoTrack: VideoTrack) {

    fun getSinks(): List<VideoSink> {
        return getNativeSinksBySink().keys.toList()
    }

    private fun getNativeSinksBySink(): IdentityHashMap<VideoSink, Long> {
        // getDeclaredField throws NoSuchFieldException if the track's runtime class declares no
        // field with this name, and the lookup is repeated on every call.
        val field = videoTrack.javaClass.getDeclaredField("sinks")
        field.isAccessible = true
        return field.get(videoTrack) as IdentityHashMap<VideoSink, Long>
    }
}
