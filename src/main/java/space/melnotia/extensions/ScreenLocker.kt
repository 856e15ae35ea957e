/*
 * Implementers supply a window. lockScreen makes it ignore touches and unlockScreen clears that
 * flag, and both do nothing when the window is null.
 */
package space.melnotia.extensions

import android.view.Window
import android.view.WindowManager

internal interface ScreenLocker {
    val window: Window?

    fun lockScreen() = window?.setFlags(
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    ) ?: Unit

    fun unlockScreen() = window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) ?: Unit
}
