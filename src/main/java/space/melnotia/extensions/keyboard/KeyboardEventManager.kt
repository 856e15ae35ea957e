/*
 * Hides or shows the soft keyboard through the system InputMethodManager, fetched from App.context
 * on each call, for a view or an activity's current focus. The activity overloads delegate to the
 * view overloads, and a null activity or view makes each method do nothing.
 */
package space.melnotia.extensions.keyboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner
import space.melnotia.app.application.App

class KeyboardEventManager {
    fun hideKeyboard(activity: Activity?) = hideKeyboard(activity?.currentFocus)

    fun hideKeyboard(focusedView: View?) {
        getInputMethodManager()?.apply {
            if (focusedView != null) {
                hideSoftInputFromWindow(focusedView.windowToken, 0)
            }
        }
    }

    fun showKeyboard(activity: Activity?) = showKeyboard(activity?.currentFocus)

    fun showKeyboard(focusedView: View?) {
        getInputMethodManager()?.apply {
            if (focusedView != null) {
                showSoftInput(focusedView, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    fun setKeyboardVisibilityListener(
        activity: Activity?,
        lifecycleOwner: LifecycleOwner,
        listener: KeyboardVisibilityListener
    ) {
        activity ?: return
        // A new holder is created per call; it keeps no state of its own, so the returned
        // subscription lives only in the activity's view tree and lifecycle observers.
        KeyboardVisibilityHolder().setListener(
            activity = activity,
            lifecycleOwner = lifecycleOwner,
            listener = listener
        )
    }

    private fun getInputMethodManager() =
        App.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
}
