/*
 * Blur effect state: an on flag plus an intensity that defaults to 13.
 */
package space.melnotia.app.ui.data.entities.visual_effects

data class BlurVisualEffectData(
    val isBlurEnabled: Boolean = false,
    val blurIntensity: Int = 13
)
