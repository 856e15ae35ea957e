/*
 * Lets a screen exchange a Bundle result through the shared ScreenResultHolder: setScreenResult
 * publishes a value, and subscribeToResult collects it, passing each bundle to
 * onScreenResultReceive and publishing null when that returns true, so later subscribers no longer
 * receive it.
 */
package space.melnotia.extensions.screen.result

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

interface ScreenResultHandler {
    fun getActivity(): FragmentActivity?
    fun getViewLifecycleOwner(): LifecycleOwner
    val screenResultHolder: ScreenResultHolder get() = ScreenResultHolder.getInstance()

    /**
     * return - нужно ли сбросить результат
     * */
    fun onScreenResultReceive(bundle: Bundle): Boolean { return false }

    fun setScreenResult(resultBundle: Bundle?) { screenResultHolder.setResult(resultBundle) }

    /**
     * Подписка на результат экрана, пока lifecycleOwner в состоянии RESUMED
     * */
    fun subscribeToResult() {
        getViewLifecycleOwner().lifecycleScope.launchWhenResumed {
            // The flow is backed by a StateFlow, so the latest uncleared result is delivered at
            // once to each new collection.
            screenResultHolder.screenResultFlow.collect { bundle ->
                val isNeedClearResult = onScreenResultReceive(bundle)
                if (isNeedClearResult) {
                    setScreenResult(null)
                }
            }
        }
    }
}
