/*
 * View extensions that turn WindowInsetsCompat values into margins or paddings: each reads
 * system-bar, cutout or keyboard insets through the private helpers below and adds the caller's
 * extra amount. The results replace the current values rather than adding to them, so calling one
 * again with fresh insets does not stack. Horizontal sides use the larger of navigation bar and
 * cutout; the bottom side switches to the keyboard height while the keyboard is shown.
 */
package space.melnotia.extensions.insets

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.WindowInsetsCompat

fun View.addSystemUiMarginTop(windowInsets: WindowInsetsCompat, existingMarginTop: Int = 0) {
    val statusBarHeight = windowInsets.getStatusBarHeight()
    // Throws if the layout params are null or not MarginLayoutParams; the other margin setters
    // share this cast.
    val params = layoutParams as MarginLayoutParams

    params.topMargin = statusBarHeight + existingMarginTop

    // Reassigning layoutParams makes the view apply the changed margin and request a new layout;
    // editing the params object alone would not.
    layoutParams = params
}

fun View.addSystemUiMarginBottom(windowInsets: WindowInsetsCompat, existingMarginBottom: Int = 0) {
    // While the keyboard is visible this is the keyboard's bottom inset instead of the navigation
    // bar's.
    val navigationBarHeight = windowInsets.detectSystemUiBottomOffset()
    val params = layoutParams as MarginLayoutParams

    params.bottomMargin = navigationBarHeight + existingMarginBottom

    layoutParams = params
}

fun View.addSystemUiMarginStart(windowInsets: WindowInsetsCompat, existingMarginLeft: Int = 0) {
    // Larger of the left navigation-bar and cutout insets, so content clears both.
    val leftSystemBarHeight = windowInsets.getLeftSystemBarHeight()
    val params = layoutParams as MarginLayoutParams

    params.leftMargin = leftSystemBarHeight + existingMarginLeft

    layoutParams = params
}

fun View.addSystemUiMarginEnd(windowInsets: WindowInsetsCompat, existingMarginRight: Int = 0) {
    val rightSystemBarHeight = windowInsets.getRightSystemBarHeight()
    val params = layoutParams as MarginLayoutParams

    params.rightMargin = rightSystemBarHeight + existingMarginRight

    layoutParams = params
}

/**
 * Sets only left and right margins, leaving top and bottom untouched.
 */
fun View.addSystemUiHorizontalMargins(
    windowInsets: WindowInsetsCompat,
    existingMarginLeft: Int = 0,
    existingMarginRight: Int = 0
) {
    val leftSystemBarHeight = windowInsets.getLeftSystemBarHeight()
    val rightSystemBarHeight = windowInsets.getRightSystemBarHeight()
    val params = layoutParams as MarginLayoutParams

    params.leftMargin = leftSystemBarHeight + existingMarginLeft
    params.rightMargin = rightSystemBarHeight + existingMarginRight

    layoutParams = params
}

fun View.addSystemUiMargins(
    windowInsets: WindowInsetsCompat,
    existingMarginLeft: Int = 0,
    existingMarginRight: Int = 0,
    existingMarginTop: Int = 0,
    existingMarginBottom: Int = 0,
) {
    val leftSystemBarHeight = windowInsets.getLeftSystemBarHeight()
    val rightSystemBarHeight = windowInsets.getRightSystemBarHeight()
    val navigationBarHeight = windowInsets.detectSystemUiBottomOffset()
    val statusBarHeight = windowInsets.getStatusBarHeight()
    val params = layoutParams as MarginLayoutParams

    params.leftMargin = leftSystemBarHeight + existingMarginLeft
    params.rightMargin = rightSystemBarHeight + existingMarginRight
    params.bottomMargin = navigationBarHeight + existingMarginBottom
    params.topMargin = statusBarHeight + existingMarginTop

    layoutParams = params
}

fun View.addSystemUiPaddingTop(windowInsets: WindowInsetsCompat, existingPaddingTop: Int = 0) {
    // Reads the status bar's top inset; left, right and bottom padding stay as they are.
    val navigationBarHeight = windowInsets.getStatusBarHeight()

    setPadding(paddingLeft, navigationBarHeight + existingPaddingTop, paddingRight, paddingBottom)
}

fun View.addSystemUiPaddingBottom(
    windowInsets: WindowInsetsCompat,
    existingPaddingBottom: Int = 0
) {
    val navigationBarHeight = windowInsets.detectSystemUiBottomOffset()

    setPadding(paddingLeft, paddingTop, paddingRight, navigationBarHeight + existingPaddingBottom)
}

fun View.addSystemUiPaddings(
    windowInsets: WindowInsetsCompat,
    existingPaddingLeft: Int = 0,
    existingPaddingRight: Int = 0,
    existingPaddingTop: Int = 0,
    existingPaddingBottom: Int = 0,
) {
    val leftSystemBarHeight = windowInsets.getLeftSystemBarHeight()
    val rightSystemBarHeight = windowInsets.getRightSystemBarHeight()
    val navigationBarHeight = windowInsets.detectSystemUiBottomOffset()

    // All four paddings are replaced, each side being its inset plus the matching extra value.
    setPadding(
        leftSystemBarHeight + existingPaddingLeft,
        windowInsets.getStatusBarHeight() + existingPaddingTop,
        rightSystemBarHeight + existingPaddingRight,
        navigationBarHeight + existingPaddingBottom
    )
}

/**
 * Top of the status-bar insets; zero when no status bar is shown.
 */
private fun WindowInsetsCompat.getStatusBarHeight(): Int {
    return this.getInsets(WindowInsetsCompat.Type.statusBars()).top
}

private fun WindowInsetsCompat.getNavigationBarHeight(): Int {
    return this.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
}

/**
 * Takes the larger of the two left insets: with navigation bar 0 and cutout 80 it returns 80.
 */
private fun WindowInsetsCompat.getLeftSystemBarHeight(): Int {
    val navigationBarInsets = this.getInsets(WindowInsetsCompat.Type.navigationBars())
    val cutoutInsets = this.getInsets(WindowInsetsCompat.Type.displayCutout())
    return navigationBarInsets.left.coerceAtLeast(cutoutInsets.left)
}

private fun WindowInsetsCompat.getRightSystemBarHeight(): Int {
    val navigationBarInsets = this.getInsets(WindowInsetsCompat.Type.navigationBars())
    val cutoutInsets = this.getInsets(WindowInsetsCompat.Type.displayCutout())
    return navigationBarInsets.right.coerceAtLeast(cutoutInsets.right)
}

/**
 * Picks the keyboard inset over the navigation bar when the keyboard is visible: navigation 48 and
 * keyboard 900 give 900 while shown, 48 once hidden.
 */
private fun WindowInsetsCompat.detectSystemUiBottomOffset(): Int {
    val navigationBarHeight = getNavigationBarHeight()
    val imeHeight = getImeHeight()
    val imeVisible = isImeVisible()
    val navigationBarOffset = navigationBarHeight
    val imeOffset = imeHeight
    return if (imeVisible) imeOffset else navigationBarOffset
}

private fun WindowInsetsCompat.getImeHeight(): Int {
    return this.getInsets(WindowInsetsCompat.Type.ime()).bottom
}

private fun WindowInsetsCompat.isImeVisible(): Boolean {
    return this.isVisible(WindowInsetsCompat.Type.ime())
}
