/*
 * Six Int fields describe one video layer: index, bitrate, framerate, scale, width and height.
 */
package space.melnotia.sdk.entities.video_layers

data class VideoLayer(
    val layerIndex: Int,
    val maxBitrate: Int,
    val maxFramerate: Int,
    val scaleFactor: Int,
    val width: Int,
    val height: Int
)
