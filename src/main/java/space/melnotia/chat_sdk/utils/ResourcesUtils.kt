/*
 * Wraps Android resource lookups and screen measurements around the shared context from
 * ChatUIInitializer, so callers need no Context of their own. Every property getter reads that
 * context again on each access, so values follow the current configuration. ChatUIInitializer's
 * context must be set before any member is used. Plural lookups use a configuration copy with the
 * default locale, and the height helpers choose their source by API level.
 */
package space.melnotia.chat_sdk.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowInsets
import androidx.annotation.ArrayRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import java.util.Locale
import space.melnotia.chat_sdk.ui.ChatUIInitializer

/**
 * Simplifies the work with the resources by providing context inside
 */
object ResourcesUtils {

    private val defaultAppLocale: Locale
        get() = Locale.getDefault()


    private val context: Context
        get() = ChatUIInitializer.context


    private val resources: Resources
        get() = context.resources

    private val displayMetrics: DisplayMetrics
        get() = resources.displayMetrics

    fun getString(@StringRes stringRes: Int): String = resources.getString(stringRes)

    fun getString(@StringRes stringRes: Int, vararg args: Any?): String = resources.getString(stringRes, *args)

    fun getColor(@ColorRes resColor: Int) = ContextCompat.getColor(context, resColor)


    /**
     * Resolves the attribute through the given context's theme, following references. If the
     * attribute is missing, the fresh TypedValue keeps data 0.
     */
    fun getThemeColor(context: Context, @AttrRes resColorAttr: Int): Int {
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(resColorAttr, typedValue, true)
        return typedValue.data
    }

    fun getDrawable(@DrawableRes resDrawable: Int) = AppCompatResources.getDrawable(context, resDrawable)


    fun getQuantityString(@PluralsRes pluralId: Int, quantity: Long) = getQuantityString(pluralId, quantity, quantity)


    /**
     * Quantities above Int.MAX_VALUE are reduced modulo 100, keeping the last two digits; for
     * example 2147483699 becomes 99. The value argument is the format argument, which the shorter
     * overload sets to the quantity.
     */
    fun getQuantityString(@PluralsRes pluralId: Int, quantity: Long, value: Any) =
        getLocalizedResources(defaultAppLocale).getQuantityString(
            pluralId, if (quantity > Int.MAX_VALUE) (quantity % 100).toInt() else quantity.toInt(), value
        )


    fun getDimensionPixels(@DimenRes dimenId: Int) =
        resources.getDimensionPixelSize(dimenId)


    fun getScreenWidthInPixels(): Int {
        return displayMetrics.widthPixels
    }


    fun getScreenHeightInPixels(): Int {
        return displayMetrics.heightPixels
    }

    /**
     * Returns the bottom edge of the decor view's visible display frame in screen coordinates, not
     * the frame's height.
     */
    fun getScreenHeightInPixels(window: Window): Int {
        val view: View = window.decorView
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        return rect.bottom
    }

    /**
     * Subtracts the top system area from the window or display height, using a different source
     * depending on API level and on what the window manager supplies.
     */
    @Suppress("DEPRECATION")
    fun getScreenHeightWithoutStatusBarInPixels(window: Window): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = window.windowManager?.currentWindowMetrics
            // Without window metrics, landscape uses the display height and portrait uses the
            // visible frame bottom, each minus the status bar resource height.
            if (windowMetrics == null) {
                val screenHeight = if (isLandscapeOrientation) {
                    getScreenHeightInPixels()
                } else {
                    getScreenHeightInPixels(window)
                }
                screenHeight - statusBarHeight
            } else {
                val currentInsets: Insets = windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                windowMetrics.bounds.height() - currentInsets.top
            }
        } else {
            // On APIs before 30, the real display height is used; it stays 0 when the window
            // manager or display is null.
            val realMetrics = DisplayMetrics()
            window.windowManager?.defaultDisplay?.getRealMetrics(realMetrics)
            realMetrics.heightPixels - statusBarHeight
        }
    }

    val statusBarHeight: Int
        get() {
            // Looks up the platform's own status_bar_height dimension by name. An identifier of 0
            // means the dimension is absent, so the height is 0.
            val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (statusBarHeightId > 0) {
                resources.getDimensionPixelSize(statusBarHeightId)
            } else {
                0
            }
        }



    val navigationBarHeight: Int
        get() {
            val navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (navigationBarHeightId > 0) {
                resources.getDimensionPixelSize(navigationBarHeightId)
            } else {
                0
            }
        }

    val isLandscapeOrientation: Boolean
        get() = resources
            .configuration
            .orientation == Configuration.ORIENTATION_LANDSCAPE


    /**
     * Dp results are truncated toward zero. For example, 1.5 dp at density 1.5 gives 2.25, which
     * becomes 2. getPxBySp keeps the unrounded Float.
     */
    fun getPxByDp(dp: Number) = convertToPx(TypedValue.COMPLEX_UNIT_DIP, dp).toInt()


    fun getPxBySp(sp: Number) = convertToPx(TypedValue.COMPLEX_UNIT_SP, sp)

    fun getInteger(@IntegerRes integerResId: Int): Int {
        return resources.getInteger(integerResId)
    }

    fun getStringArray(@ArrayRes arrayResId: Int): Array<String> {
        return resources.getStringArray(arrayResId)
    }

    /**
     * Builds Resources from a configuration copy, so the shared context's own configuration stays
     * unchanged. Each call creates a new configuration context.
     */
    private fun getLocalizedResources(locale: Locale): Resources {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration).resources
    }

    private fun convertToPx(dimensionType: Int, value: Number) = TypedValue.applyDimension(
        dimensionType, value.toFloat(), displayMetrics
    )


}
