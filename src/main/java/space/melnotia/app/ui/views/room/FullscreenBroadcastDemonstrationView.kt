/*
 * Wraps a fullscreen broadcast view with pinch zoom, show and hide animations, and inset-aware
 * thumb margins. Taps reach the listener through ZoomableView. A single tap reports a click, and a
 * zoom-out callback with false reports a double click. Insets keep the zoom thumbs clear of the
 * navigation bar and cutouts.
 */
package space.melnotia.app.ui.views.room

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import kotlin.math.max
import space.melnotia.app.databinding.FullScreenBroadcastDemonstrationViewBinding
import space.melnotia.app.ui.extensions.FullscreenVideoAnimation
import space.melnotia.app.ui.views.zoom.ZoomableView

internal class FullscreenBroadcastDemonstrationView(
    private val rootView: View,
    private val listener: FullscreenBroadcastDemonstrationViewListener
) {

    private var navigationBarHeight: Int = 0

    private val binding = FullScreenBroadcastDemonstrationViewBinding.bind(rootView)
    private val zoomableView = ZoomableView(rootView)

    init {
        setupInsetsListener()
        setupVideoZoom()
        setupListeners()
    }

    fun show() {
        val isViewVisible = rootView.isVisible
        rootView.isVisible = true
        // The enter animation runs only on a hidden-to-visible change, so calling show while
        // already shown does not replay it.
        if (!isViewVisible) {
            FullscreenVideoAnimation.animateShow(rootView)
        }
    }

    fun hide(isAnimationRequired: Boolean = true) {
        if (!isAnimationRequired) {
            hideFullscreen()
        } else if (isAnimationRequired) {
            // The view is set gone only inside the callback passed to animateHide, so it stays
            // visible while the hide animation plays.
            FullscreenVideoAnimation.animateHide(binding.root) {
                hideFullscreen()
            }
        }
    }

    private fun hideFullscreen() {
        rootView.isGone = true
    }

    private fun setupInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, windowInsets ->
            val navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val cutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout())
            // The right inset is the larger of navigation bar and cutout, so the thumbs clear
            // whichever intrudes more; the bottom margin uses the navigation bar height alone.
            val landscapeRightMargin = max(navigationBars.right, cutout.right)
            navigationBarHeight = navigationBars.bottom

            zoomableView.run {
                setThumbsMarginBottom(navigationBarHeight)
                setThumbsMarginEnd(landscapeRightMargin)
            }
            windowInsets
        }
    }

    private fun setupVideoZoom() {
        setVideoZoomEnable()
        setVideoZoomListeners()
    }

    private fun setVideoZoomListeners() {
        zoomableView.setZoomOutListener { isZoomOut ->
            if (isZoomOut.not()) {
                listener.onFullscreenBroadcastDemonstrationDoubleClicked()
            }
        }

        zoomableView.setOnSingleTapListener {
            listener.onFullscreenBroadcastDemonstrationClicked()
        }
    }

    private fun setVideoZoomEnable(isEnable: Boolean = true) {
        zoomableView.setZoomEnable(isEnable)
    }

    private fun setupListeners() {
        // Returning false leaves every touch unconsumed, so the player view's own touch handling
        // still runs.
        binding.evrimexPlayerView.setOnTouchListener { view, motionEvent ->
            return@setOnTouchListener false
        }
    }

    interface FullscreenBroadcastDemonstrationViewListener {
        fun onFullscreenBroadcastDemonstrationDoubleClicked()
        fun onFullscreenBroadcastDemonstrationClicked()
    }
}
