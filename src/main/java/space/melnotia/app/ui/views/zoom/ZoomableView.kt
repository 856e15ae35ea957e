/*
 * Wraps a zoomable container and its thumbnail view found under a root view, and turns their
 * gestures into caller callbacks. A double tap records its time and goes to the zoom-out callback,
 * and a single tap less than a second after a double tap is dropped. Enabling or disabling
 * switches both views together, and disabling also resets the zoom.
 */
package space.melnotia.app.ui.views.zoom

import android.view.View
import space.melnotia.app.R
import space.melnotia.utils.resources.ResourcesUtils

class ZoomableView(rootView: View) {

    private val container = rootView.findViewById<ZoomableContainer>(R.id.zoomable_container)
    private val thumbs = rootView.findViewById<ZoomableWithThumbs>(R.id.zoomable_with_thumbs)

    /**
     * Starting at 0 lets the first single tap through.
     */
    private var lastDoubleTapTimeInMilliseconds = 0L

    private var zoomOutAction: ((Boolean) -> Unit)? = null
    private var singleTapAction: (() -> Unit)? = null

    init {
        container.data.onGestureListener.add(object : Zoomable.OnGestureListener {
            override fun onDoubleTap(isResizeToNormalSize: Boolean) {
                lastDoubleTapTimeInMilliseconds = System.currentTimeMillis()
                zoomOutAction?.invoke(isResizeToNormalSize)
            }

            override fun onSingleTap() {
                // Example: a double tap at 5000 ms and a single tap at 5400 ms gives 400 < 1000,
                // so the tap is ignored; a tap at 6000 ms fires.
                if (System.currentTimeMillis() - lastDoubleTapTimeInMilliseconds >= DELAY_AFTER_DOUBLE_TAP_IN_MILLISECONDS) {
                    singleTapAction?.invoke()
                }
            }
        })
    }

    fun setZoomEnable(isZoomEnabled: Boolean) {
        thumbs.isEnabled = isZoomEnabled
        thumbs.thumbsEnabled = isZoomEnabled
        container.isEnabled = isZoomEnabled
        if (!isZoomEnabled) {
            // Resets the container so a view that is disabled while zoomed returns to its default
            // view.
            container.resetToDefaultView()
        }
    }

    fun setZoomOutListener(zoomOutAction: ((Boolean) -> Unit)) {
        this.zoomOutAction = zoomOutAction
    }

    fun setOnSingleTapListener(singleTapAction: () -> Unit) {
        this.singleTapAction = singleTapAction
    }

    fun setThumbsMarginBottom(marginBottom: Int) {
        val defaultMargin = ResourcesUtils.getPxByDp(DEFAULT_THUMBS_MARGIN_IN_DP)
        // A zero or negative margin falls back to 10 dp converted to pixels; the end margin below
        // follows the same rule.
        thumbs.thumbsMarginBottom = if (marginBottom <= 0) defaultMargin else marginBottom
    }

    fun setThumbsMarginEnd(marginEnd: Int) {
        val defaultMargin = ResourcesUtils.getPxByDp(DEFAULT_THUMBS_MARGIN_IN_DP)
        thumbs.thumbsMarginEnd = if (marginEnd <= 0) defaultMargin else marginEnd
    }

    private companion object {
        const val DEFAULT_THUMBS_MARGIN_IN_DP = 10
        const val DELAY_AFTER_DOUBLE_TAP_IN_MILLISECONDS = 1000L
    }
}
