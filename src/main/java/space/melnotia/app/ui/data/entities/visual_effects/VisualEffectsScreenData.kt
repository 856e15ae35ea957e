/*
 * Visual effects screen state: whether preview may show, whether effects apply, and an optional
 * video source.
 */
package space.melnotia.app.ui.data.entities.visual_effects

import space.melnotia.sdk.media.video.VideoSource

data class VisualEffectsScreenData(
    val canShowPreview: Boolean = true,
    val isEffectsApplied: Boolean = false,
    val videoSource: VideoSource? = null
)
