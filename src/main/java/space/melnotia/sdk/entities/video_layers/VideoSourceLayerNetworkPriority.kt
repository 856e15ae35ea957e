/*
 * Gson reads and writes each constant under the lowercase, hyphenated name in its SerializedName.
 */
package space.melnotia.sdk.entities.video_layers

import com.google.gson.annotations.SerializedName

/**
 * Приоритет пакетов видео слоя в сети
 */
enum class VideoSourceLayerNetworkPriority {
    @SerializedName("very-low")
    VERY_LOW,
    @SerializedName("low")
    LOW,
    @SerializedName("medium")
    MEDIUM,
    @SerializedName("high")
    HIGH
}
