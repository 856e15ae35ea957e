/*
 * Keyboard show and hide callbacks; both default to doing nothing.
 */
package space.melnotia.extensions.keyboard

interface KeyboardVisibilityListener {
    fun onKeyboardShow() {}
    fun onKeyboardHide() {}
}
