/*
 * Decides whether a view is visible on the display by intersecting its globally visible rectangle
 * with a rectangle the size of the display minus the status bar. Only isInScreen is exposed, and
 * the private helpers read the display metrics and the platform status bar dimension.
 */
package space.melnotia.sdk.view

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

internal object ViewUtils {
    fun isInScreen(view: View): Boolean {
        val rectInScreen = getPositionInScreen(view)
        val screenMeasure = getScreenMeasurement(view.resources)
        // Rect.intersect returns true only when the two rectangles overlap, and it also shrinks
        // rectInScreen to the overlapping area.
        return rectInScreen.intersect(screenMeasure)
    }

    private fun getPositionInScreen(view: View): Rect {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return rect
    }

    private fun getScreenMeasurement(resources: Resources): Rect {
        val screenWidth = getScreenWidthInPixels(resources)
        val screenHeight = getScreenHeightInPixels(resources)
        return Rect(0, 0, screenWidth, screenHeight)
    }

    private fun getScreenWidthInPixels(resources: Resources): Int {
        return resources.displayMetrics.widthPixels
    }

    private fun getScreenHeightInPixels(resources: Resources): Int {
        // The status bar height is subtracted, so the screen rectangle spans from the top of the
        // display to the full height minus that bar.
        return resources.displayMetrics.heightPixels - getStatusBarHeight(resources)
    }

    private fun getStatusBarHeight(resources: Resources): Int {
        val statusBarResId = resources.getIdentifier("status_bar_height", "dimen", "android")

        // getIdentifier returns 0 when the platform has no such dimension, so the subtraction
        // above becomes 0 and the full display height is used.
        return if (statusBarResId != 0) {
            resources.getDimensionPixelSize(statusBarResId)
        } else {
            0
        }
    }
}
