package space.melnotia.sdk.entities.video_layers

import com.google.gson.annotations.SerializedName

/**
 * Информация по видео слоям, которые будут опубликованы поверх исходного видео
 * Используется при общем списке слоев с бекенда
 */
internal data class VideoSourceLayersDTO(
    /**
     * Начальный битрейт для видео слоев
     */
    @SerializedName("startBitrateBPS")
    val startBitrate: Int?,
    /**
     * Список параметров видео слоев
     */
    @SerializedName("presets")
    val videoSourceLayers: List<VideoSourceLayer>?
)
