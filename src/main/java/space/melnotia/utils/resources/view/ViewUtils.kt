package space.melnotia.utils.resources.view

import android.content.res.Resources
import android.graphics.Rect
import android.view.View

/**
 * Набор утилит для работы с View
 */
object ViewUtils {

    /**
     * Определение нахождения View на экране
     */
    fun isOnScreen(view: View): Boolean =
            view.run { isAttachedToWindow && getPositionInScreen(view).intersect(getScreenMeasurement(resources)) }

    /**
     * Позиция View пикселях на экране
     *
     * @return прямоуголник абсолютную позицию представления в пикселях
     */
    private fun getPositionInScreen(view: View): Rect = Rect().apply { view.getGlobalVisibleRect(this) }

    /**
     * Измерения экрана
     *
     * @return прямоуголник максимальный размеры экрана в пикселях
     */
    private fun getScreenMeasurement(resources: Resources): Rect =
            Rect(0, 0, getScreenWidthInPixels(resources), getScreenHeightInPixels(resources))

    /**
     * Ширина экрана в пикселях
     *
     * @return ширина экрана в пикселях
     */
    private fun getScreenWidthInPixels(resources: Resources): Int = resources.displayMetrics.widthPixels

    /**
     * Высота экрана в пикселях
     *
     * @return высота экрана в пикселях
     */
    private fun getScreenHeightInPixels(resources: Resources): Int =
            resources.displayMetrics.heightPixels - getStatusBarHeight(resources)

    /**
     * Высота поля статус бара
     *
     * @return высота поля статус бара
     */
    private fun getStatusBarHeight(resources: Resources): Int {
        // The status bar height is looked up by name among the platform's own "android" dimen
        // resources, because no public constant gives it.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent; then the height counts as 0 and the
        // screen height stays the full displayMetrics.heightPixels.
        return if (identifier != 0) {
            // The size is rounded to whole pixels, e.g. 24dp at density 2.0 gives 48, so a
            // 1920-pixel screen is treated as 1872 pixels high.
            resources.getDimensionPixelSize(identifier)
        } else {
            0
        }
    }
}
