/*
 * Keeps one process-wide latest screen result; setResult replaces it, null clears it, and
 * screenResultFlow exposes only non-null values.
 */
package space.melnotia.extensions.screen.result

import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull

class ScreenResultHolder private constructor() {
    private val mutableScreenResult = MutableStateFlow<Bundle?>(null)
    /**
     * A new flow is built on each read; it emits the current value first, and setting the same
     * bundle instance again does not re-emit.
     */
    val screenResultFlow: Flow<Bundle> get() = mutableScreenResult.asStateFlow().filterNotNull()

    fun setResult(resultBundle: Bundle?) {
        mutableScreenResult.value = resultBundle
    }

    companion object {
        private var instance: ScreenResultHolder? = null

        @JvmStatic
        fun getInstance(): ScreenResultHolder {
            if (instance == null) {
                instance = ScreenResultHolder()
            }
            return instance!!
        }
    }
}
