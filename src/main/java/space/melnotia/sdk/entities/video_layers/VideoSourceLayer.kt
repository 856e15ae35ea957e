package space.melnotia.sdk.entities.video_layers

import com.google.gson.annotations.SerializedName

/**
 * Параметры одного видео слоя
 */
data class VideoSourceLayer(
    /**
     * Активен ли слой (будет ли он заапещен)
     */
    val isActive: Boolean?,
    /**
     * Максимальный битрейт
     */
    @SerializedName("maxBitrateBPS")
    val maxBitrate: Int?,
    /**
     * Максимальный FPS
     */
    val maxFramerate: Int?,
    /**
     * Множитель для скейла исходного видео
     */
    @SerializedName("scaleResolutionDownBy")
    val scaleFactor: Int?,
    /**
     * Приоритет пакетов из этого слоя среди остальных
     */
    val networkPriority: VideoSourceLayerNetworkPriority?
)
