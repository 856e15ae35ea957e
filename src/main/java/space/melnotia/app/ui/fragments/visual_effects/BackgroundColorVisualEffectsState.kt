/*
 * Background-colour effect state: Initial carries nothing, and Success wraps the loaded
 * BackgroundColorVisualEffectData.
 */
package space.melnotia.app.ui.fragments.visual_effects

import space.melnotia.app.ui.data.entities.visual_effects.BackgroundColorVisualEffectData

sealed interface BackgroundColorVisualEffectsState {
    data object Initial : BackgroundColorVisualEffectsState
    data class Success(val data: BackgroundColorVisualEffectData) : BackgroundColorVisualEffectsState
}
