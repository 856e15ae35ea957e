package space.melnotia.extensions

import androidx.lifecycle.Observer
import androidx.navigation.NavController

/**
 * Extension function for NavController to set a result on the previous back stack entry.
 * @param key The key of the result to be set.
 * @param result The result to be set.
 */
internal fun <T> NavController.setResult(key: String, result: T) {
    // Has no effect when there is no previous back stack entry.
    previousBackStackEntry?.savedStateHandle?.getLiveData<T>(key)?.value = result
}

/**
 * Extension function for NavController to observe the result of a dialog fragment and perform an action once.
 * @param key The key of the result to be observed.
 * @param onResult The action to be performed when the result is observed.
 */
internal inline fun <reified T> NavController.observeResultOnce(key: String, crossinline onResult: (T) -> Unit) {
    val navBackStack = currentBackStackEntry
    // The observer is attached with observeForever, so it is not tied to any lifecycle. It removes
    // itself on its first value. Nothing is registered when there is no current entry.
    navBackStack?.savedStateHandle?.getLiveData<T>(key)?.observeForever(object : Observer<T> {
        override fun onChanged(result: T) {
            navBackStack.savedStateHandle.getLiveData<T>(key).removeObserver(this)
            onResult(result)
            // The key is removed after the callback, so a result that was already consumed is not
            // delivered again to a later observer.
            navBackStack.savedStateHandle.remove<T>(key)
        }
    })
}
