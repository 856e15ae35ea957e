/*
 * Registers a window-insets listener on a view that hands each insets object to the caller's
 * lambda, then returns it unchanged rather than consumed.
 */
package space.melnotia.extensions.insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object InsetsExtension {

    fun setupInsets(rootView: View, onApplyWindowInsets: (insets: WindowInsetsCompat) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view: View, windowInsets: WindowInsetsCompat ->
            onApplyWindowInsets.invoke(windowInsets)
            windowInsets
        }
    }
}
