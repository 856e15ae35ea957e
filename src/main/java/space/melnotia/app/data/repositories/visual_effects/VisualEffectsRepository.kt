/*
 * Wraps a shared-preferences storage of visual effects behind a repository, and every operation
 * goes straight to that one storage object. Reads are wrapped in a cancellable suspension and
 * returned as ExecutionResult.Success, so the shown code never produces a failure result.
 */
package space.melnotia.app.data.repositories.visual_effects

import kotlinx.coroutines.suspendCancellableCoroutine
import space.melnotia.app.data.database.VisualEffectsSharedPreferencesStorage
import space.melnotia.app.domain.results.ExecutionResult
import space.melnotia.app.extensions.coroutines.resumeIfActive
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

class VisualEffectsRepository(private val visualEffectsSharedPreferencesStorage: VisualEffectsSharedPreferencesStorage) {

    fun clearVisualEffects() {
        visualEffectsSharedPreferencesStorage.clear()
    }

    suspend fun saveVisualEffects(visualEffects: List<VisualEffect>) {
        visualEffectsSharedPreferencesStorage.saveVisualEffects(visualEffects)
    }

    /**
     * The storage read runs synchronously inside the suspension block, so the coroutine resumes in
     * the same step that suspended it.
     */
    suspend fun getVisualEffects(): ExecutionResult<List<VisualEffect>> = suspendCancellableCoroutine { continuation ->
        val visualEffects = visualEffectsSharedPreferencesStorage.getVisualEffects()
        continuation.resumeIfActive(ExecutionResult.Success(visualEffects))
    }
}
