/*
 * Holds a video producer's metadata; Gson reads the layer index and size under other JSON key
 * names, both defaulting to null.
 */
package space.melnotia.sdk.entities

import com.google.gson.annotations.SerializedName
import space.melnotia.sdk.media.video.VideoSize

data class VideoProducerAppData(
    val peerId: String?,
    val label: String,
    @SerializedName("maxSpatialLayer")
    val currentVideoLayerIndex: Int? = null,
    @SerializedName("trackTransformParams")
    val videoSize: VideoSize? = null
)
