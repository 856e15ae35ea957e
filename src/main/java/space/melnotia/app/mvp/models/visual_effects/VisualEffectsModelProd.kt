/*
 * Implements the visual-effects model by passing get, save and clear straight to the injected
 * repository and returning its results unchanged. Only the default background colors are produced
 * here.
 */
package space.melnotia.app.mvp.models.visual_effects

import space.melnotia.app.data.repositories.visual_effects.VisualEffectsRepository
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

class VisualEffectsModelProd(
    private val visualEffectsRepository: VisualEffectsRepository
) : VisualEffectsModel {

    override suspend fun getVisualEffects(): ExecutionResult<List<VisualEffect>> {
        return visualEffectsRepository.getVisualEffects()
    }

    override suspend fun saveVisualEffects(visualEffects: List<VisualEffect>) {
        visualEffectsRepository.saveVisualEffects(visualEffects)
    }

    override fun getDefaultBackgroundColors(): List<String> {
        // Builds a new list of ten hex strings in #RRGGBB form on each call, always in this order.
        return listOf(
            "#1684F6",
            "#F2623E",
            "#FDC73C",
            "#FFFFFF",
            "#D4D4D4",
            "#4F5A6B",
            "#309FB1",
            "#3F8EF8",
            "#A240F7",
            "#FB6A71"
        )
    }

    override fun clearVisualEffects() {
        visualEffectsRepository.clearVisualEffects()
    }
}
