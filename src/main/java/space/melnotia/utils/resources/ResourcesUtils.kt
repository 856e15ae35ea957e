/*
 * Reads resources, dimensions, configuration and screen sizes through App.context. Each property
 * is a getter that is read again on every access, so a changed App.context or configuration takes
 * effect on the next call. From API 30 (R), screen sizes come from window metrics; below that,
 * from the display's real metrics.
 */
package space.melnotia.utils.resources

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import space.melnotia.app.application.App

/**
 * Simplifies the work with the resources by providing the application context inside
 */
object ResourcesUtils {

    private val context: Context
        get() = App.context

    private val resources: Resources
        get() = context.resources

    /**
     * Supplies the current density and font scale that convertToPx uses.
     */
    private val displayMetrics: DisplayMetrics
        get() = resources.displayMetrics

    fun getString(@StringRes stringRes: Int): String = resources.getString(stringRes)

    /**
     * args is spread, so each element becomes a separate format argument.
     */
    fun getString(@StringRes stringRes: Int, vararg args: Any?): String = resources.getString(stringRes, *args)

    fun getColor(@ColorRes resColor: Int) = ContextCompat.getColor(context, resColor)

    fun getColorStateList(@ColorRes resColor: Int): ColorStateList? =
        AppCompatResources.getColorStateList(context, resColor)

    fun getDrawable(@DrawableRes resDrawable: Int): Drawable? = AppCompatResources.getDrawable(context, resDrawable)

    fun getFont(@FontRes fontRes: Int): Typeface? = ResourcesCompat.getFont(context, fontRes)

    /**
     * The quantity is also the format argument, so "%d seconds" receives it.
     */
    fun getQuantityString(@PluralsRes pluralId: Int, quantity: Int): String =
        resources.getQuantityString(pluralId, quantity, quantity)

    fun getDimensionPixels(@DimenRes dimenId: Int) = resources.getDimensionPixelSize(dimenId)

    fun getInteger(@IntegerRes integerResId: Int): Int = resources.getInteger(integerResId)

    /**
     * Truncates toward zero: 1.5 dp at density 2.625 is 3.9375 px, returned as 3.
     */
    fun getPxByDp(dp: Number) = convertToPx(TypedValue.COMPLEX_UNIT_DIP, dp).toInt()

    /**
     * Unlike getPxByDp, returns the unrounded Float.
     */
    fun getPxBySp(sp: Number) = convertToPx(TypedValue.COMPLEX_UNIT_SP, sp)

    fun getOrientation(): Int = resources.configuration.orientation

    fun isLandscapeOrientation(): Boolean = getOrientation() == Configuration.ORIENTATION_LANDSCAPE

    /**
     * The mask keeps only the night bits of uiMode, so other mode bits never affect the result.
     */
    fun isNightModeOn(): Boolean =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    fun getStatusBarHeight(): Int {
        // Looks up the platform's status_bar_height dimen by name; an id of 0 means not found, and
        // the height is then 0.
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (statusBarHeightId > 0) {
            resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            0
        }
    }

    /**
     * The size of the whole screen as the window manager reports it, system bars included.
     */
    fun getScreenWidthFromWindowManagerInPixels(): Int = getScreenBoundsFromWindowManager().width()

    fun getScreenHeightFromWindowManagerInPixels(): Int = getScreenBoundsFromWindowManager().height()

    /**
     * Without a window the status bar is subtracted from the full screen height.
     */
    fun getScreenHeightWithoutStatusBarInPixels(): Int =
        getScreenHeightFromWindowManagerInPixels() - getStatusBarHeight()

    @Suppress("DEPRECATION")
    fun getScreenHeightWithoutStatusBarInPixels(window: Window): Int {
        // From API 30, the window's bounds minus the top system-bar inset. Visibility is ignored,
        // so a hidden status bar is still subtracted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = window.windowManager?.currentWindowMetrics
            // With no window manager, falls back to the full screen height minus the status bar
            // dimen.
            if (windowMetrics == null) {
                getScreenHeightWithoutStatusBarInPixels()
            } else {
                val currentInsets: Insets =
                    windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                windowMetrics.bounds.height() - currentInsets.top
            }
        } else {
            // Before API 30, the real display height includes the system bars, so the status bar
            // dimen is subtracted.
            val realMetrics = DisplayMetrics()
            window.windowManager?.defaultDisplay?.getRealMetrics(realMetrics)
            realMetrics.heightPixels - getStatusBarHeight()
        }
    }

    @Suppress("DEPRECATION")
    private fun getScreenBoundsFromWindowManager(): Rect {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The largest size a window could take, not the window's current size.
            windowManager.maximumWindowMetrics.bounds
        } else {
            val realMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(realMetrics)
            Rect(0, 0, realMetrics.widthPixels, realMetrics.heightPixels)
        }
    }

    /**
     * applyDimension scales by density for dp and also by the font scale for sp.
     */
    private fun convertToPx(dimensionType: Int, value: Number) = TypedValue.applyDimension(
        dimensionType, value.toFloat(), displayMetrics
    )
}
