/*
 * Base dialog fragment that applies a shared dialog theme, exposes the dialog's window for
 * ScreenLocker, and wraps keyboard show and hide calls. One KeyboardEventManager per fragment
 * handles every keyboard request, working through either the host activity or a given view.
 * Back-press handling hides the keyboard by default, and subclasses override onBackPressed to add
 * their own behaviour.
 */
package space.melnotia.app.ui.fragments.base.dialog

import android.view.View
import android.view.Window
import moxy.MvpAppCompatDialogFragment
import space.melnotia.app.R
import space.melnotia.extensions.ScreenLocker
import space.melnotia.extensions.keyboard.KeyboardEventManager
import space.melnotia.extensions.keyboard.KeyboardVisibilityListener

abstract class BaseDialogFragment : MvpAppCompatDialogFragment(), ScreenLocker {

    private val keyboardEventManager = KeyboardEventManager()

    override fun getTheme(): Int = R.style.DialogFragmentTheme

    /**
     * Null until the dialog has been created and after it is gone.
     */
    override val window: Window?
        get() = dialog?.window

    override fun lockScreen() {
        // Calls the ScreenLocker default implementation explicitly rather than any superclass
        // version.
        super<ScreenLocker>.lockScreen()
    }

    override fun unlockScreen() {
        super<ScreenLocker>.unlockScreen()
    }

    /**
     * Override [onBackPressed] if you need to handle back press.
     */
    protected open fun onBackPressed() {
        // The no-argument form always asks for the keyboard to be hidden.
        onBackPressed(shouldHideKeyboard = true)
    }

    /**
     * Override [onBackPressed] if you need to handle back press.
     */
    protected open fun onBackPressed(shouldHideKeyboard: Boolean) {
        if (shouldHideKeyboard)
            hideKeyboard()
    }

    protected fun hideKeyboard() {
        keyboardEventManager.hideKeyboard(activity)
    }

    protected fun hideKeyboard(view: View) {
        keyboardEventManager.hideKeyboard(view)
    }

    protected fun showKeyboard() {
        keyboardEventManager.showKeyboard(activity)
    }

    fun showKeyboard(view: View) {
        keyboardEventManager.showKeyboard(view)
    }

    protected open fun addKeyboardVisibilityListener(listener: KeyboardVisibilityListener) {
        // The listener is bound to viewLifecycleOwner, so this must be called after the view is
        // created.
        keyboardEventManager.setKeyboardVisibilityListener(activity, viewLifecycleOwner, listener)
    }
}
