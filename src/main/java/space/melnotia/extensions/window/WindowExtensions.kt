/*
 * Extension functions on Window that control system bar appearance and the soft keyboard, and read
 * inset sizes. Every function reaches either the WindowCompat insets controller or the decor
 * view's root WindowInsetsCompat through the two private helpers at the end. Inset reads return
 * null while the decor view has no root insets.
 */
package space.melnotia.extensions.window

import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

fun Window.setLightStatusBars(isLight: Boolean) = getCompatInsetsController()
    .apply { isAppearanceLightStatusBars = isLight }

fun Window.setLightNavigationBars(isLight: Boolean) = getCompatInsetsController()
    .apply { isAppearanceLightNavigationBars = isLight }

fun Window.setCompatDecorFitsSystemWindows(decorFitsSystemWindows: Boolean) = WindowCompat.setDecorFitsSystemWindows(this, decorFitsSystemWindows)

/**
 * Only one insets listener is held per decor view, so installing this replaces any listener set
 * earlier; resetOnKeyboardVisibleChangeListener removes it.
 */
fun Window.setOnKeyboardVisibleChangeListener(listener: (Boolean) -> Unit) {
    ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
        listener(insets.isVisible(WindowInsetsCompat.Type.ime()))
        // Returns the insets unchanged, so the listener only observes IME visibility and does not
        // alter what is dispatched.
        insets
    }
}

fun Window.resetOnKeyboardVisibleChangeListener() {
    ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
}

/**
 * Comparing with true makes missing insets count as hidden rather than null.
 */
fun Window.isKeyboardVisible(): Boolean =
    getWindowInsets()?.isVisible(WindowInsetsCompat.Type.ime()) == true

/**
 * Returns null if either the IME or the system bars inset cannot be read.
 */
fun Window.getKeyboardHeight(): Int? {
    getImeHeight()?.also { ime ->
        val navBar = getNavbarHeight() ?: return null

        // The IME bottom inset is reduced by the system bars bottom inset; for example, 900 − 120
        // gives 780.
        return ime - navBar
    }

    return null
}

fun Window.getImeHeight(): Int? =
    getWindowInsets()?.getInsets(WindowInsetsCompat.Type.ime())?.bottom

fun Window.getNavbarHeight(): Int? =
    getWindowInsets()?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom

fun Window.hideKeyboard() = getCompatInsetsController()
    .hide(WindowInsetsCompat.Type.ime())

fun Window.showKeyboard() = getCompatInsetsController()
    .show(WindowInsetsCompat.Type.ime())

private fun Window.getWindowInsets(): WindowInsetsCompat? = ViewCompat.getRootWindowInsets(decorView)
private fun Window.getCompatInsetsController() = WindowCompat.getInsetsController(this, decorView)
