/*
 * Contract for loading, saving and clearing a list of visual effects and for supplying default
 * background colors as strings.
 */
package space.melnotia.app.mvp.models.visual_effects

import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

interface VisualEffectsModel {

    suspend fun getVisualEffects(): ExecutionResult<List<VisualEffect>>

    suspend fun saveVisualEffects(visualEffects: List<VisualEffect>)

    fun getDefaultBackgroundColors(): List<String>

    fun clearVisualEffects()
}
