/*
 * Width and height pair; PeerConnectionUtils passes them to startCapture and changeCaptureFormat.
 */
package space.melnotia.sdk.media.video

data class VideoSize(
    val width: Int,
    val height: Int
)
