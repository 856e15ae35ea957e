/*
 * Blur effect state: Initial holds no data, and Success wraps a BlurVisualEffectData.
 */
package space.melnotia.app.ui.fragments.visual_effects

import space.melnotia.app.ui.data.entities.visual_effects.BlurVisualEffectData

sealed interface BlurVisualEffectsState {
    data object Initial : BlurVisualEffectsState
    data class Success(val data: BlurVisualEffectData) : BlurVisualEffectsState
}
