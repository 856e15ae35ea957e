/*
 * Initial holds nothing and Success wraps VisualEffectsScreenData. Unlike the sibling states,
 * Initial is a plain object, not a data object.
 */
package space.melnotia.app.ui.fragments.visual_effects

import space.melnotia.app.ui.data.entities.visual_effects.VisualEffectsScreenData

sealed interface VisualEffectsScreenState {
    data class Success(val data: VisualEffectsScreenData) : VisualEffectsScreenState
    object Initial : VisualEffectsScreenState
}
