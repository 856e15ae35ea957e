/*
 * A FrameLayout that takes its zoom behaviour from Zoomable, forwarding touches, layout passes and
 * saved state to it, and exposing its first child as the zoomed content.
 */
package space.melnotia.app.ui.views.zoom

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class ZoomableContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Zoomable {

    override val data = Zoomable.DataHolder(view = this)

    init {
        initialize(context, attrs)
    }

    /**
     * Returns null when there is no child at index 0.
     */
    fun getView(): View? {
        return try {
            getChildAt(0)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * When disabled, it returns false without handling the touch.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = isEnabled && onTouch(event)

    /**
     * Nests the FrameLayout state under DATA_KEY so the zoom data can be written into the same
     * Bundle.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(DATA_KEY, super.onSaveInstanceState())
        onSaveInstance(bundle)
        return bundle
    }

    /**
     * A state that is not a Bundle is ignored, including the super state.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val parcelable = state.getParcelable<Parcelable>(DATA_KEY)
            super.onRestoreInstanceState(parcelable)
            onRestoreInstance(state)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children are laid out first, so the zoom layout runs against their final sizes.
        super<FrameLayout>.onLayout(changed, left, top, right, bottom)
        onLayout()
    }

    companion object {
        private const val DATA_KEY = "DATA_KEY"
    }
}
