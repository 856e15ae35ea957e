/*
 * Pairs a capture framerate with a frame size for video output.
 */
package space.melnotia.sdk.media.video

data class VideoOutputFormat(
    val framerate: Int,
    val size: VideoSize
)
