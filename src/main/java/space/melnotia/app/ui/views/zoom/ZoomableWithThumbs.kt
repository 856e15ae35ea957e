/*
 * A FrameLayout that draws two scroll-indicator bars, one along the end edge and one along the
 * bottom, over a Zoomable child and moves them from that child's gesture callbacks. The
 * constructor sets default margins, applies XML attributes, creates and adds the bars, and
 * installs a double-tap callback. At layout it checks its last child; if that child is Zoomable,
 * it subscribes itself as a gesture listener, copies normalScale and raises the bars above the
 * content. onScale resizes the bars in proportion to 1/scale, and onMove clamps their position
 * within a track. Bar configuration round-trips through a Bundle in the save and restore
 * callbacks.
 */
package space.melnotia.app.ui.views.zoom

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import space.melnotia.app.R
import space.melnotia.sdk.view.PeerView
import space.melnotia.utils.resources.ResourcesUtils

@Suppress("KDocUnresolvedReference", "LargeClass")
class ZoomableWithThumbs @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Zoomable.OnGestureListener {

  /**
   * Each callback gets the flag passed to onDoubleTap; initListeners replaces this with a
   * one-entry list that hides the bars when the flag is true, and setting it to null silences
   * every callback.
   */
  var onDoubleTapListener: MutableList<(zoomable: Boolean) -> Unit>? = null

  private var view: View? = null

  /**
   * Thickness in pixels. The setter writes the vertical bar's width and the horizontal bar's
   * height, and is skipped while the bars are still null during construction.
   */
  var thumbSize: Int = 16
    set(size) {
      field = size
      horizontalThumb?.updateLayoutParams {
        height = size
      }
      verticalThumb?.updateLayoutParams {
        width = size
      }
    }

  /**
   * The margin setters change the existing layout params in place and do not request a layout, so
   * a new value shows on the next layout pass; before the bars exist they only store the field,
   * which addThumbsToContainer reads later.
   */
  var thumbsMarginStart: Int = 0
    set(v) {
      field = v
      (verticalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = v
      (horizontalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = v
    }

  var thumbsMarginTop: Int = 0
    set(v) {
      field = v
      (verticalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = v
      (horizontalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = v
    }

  var thumbsMarginEnd: Int = 0
    set(v) {
      field = v
      (verticalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = v
      (horizontalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = v
    }

  var thumbsMarginBottom: Int = 0
    set(v) {
      field = v
      (verticalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = v
      (horizontalThumb?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = v
    }

  /**
   * createViews reads this resource only in the constructor, so a later change is saved with the
   * state but does not restyle the existing bars.
   */
  var thumbsDrawable = R.drawable.thumb

  var thumbsEnabled: Boolean = true
    set(value) {
      field = value
      onThumbsVisibilityChanges()
    }

  var isThumbsAlwaysVisible: Boolean = false
    set(value) {
      field = value
      onThumbsVisibilityChanges()
    }

  /**
   * Copied from the Zoomable's data in getZoomableView; a scale at or below this value counts as
   * not zoomed.
   */
  private var normalScale: Float = 1f

  private var verticalThumb: View? = null
  private var horizontalThumb: View? = null

  /**
   * A size change that onScale has requested but layout has not applied yet. The setup methods
   * subtract it from their maximum so clamping uses the pending size; for example, a bar 300 px
   * tall resized to 200 gives -100, which turns the 300 in maxY into an effective 200.
   */
  private var horizontalThumbWidthDiff: Float = 0F
  private var verticalThumbHeightDiff: Float = 0F

  /**
   * The defaults are set first so initAttributes can override them, and the views are created
   * afterwards so they pick up the final size and margins. onThumbsVisibilityChanges is a no-op
   * here because the bars and view are still null.
   */
  init {
    @Suppress("KotlinConstructor")
    run {
      thumbsMarginStart = DEFAULT_THUMBS_MARGIN_IN_DP.convertDpToPx()
      thumbsMarginTop = DEFAULT_THUMBS_MARGIN_IN_DP.convertDpToPx()
      thumbsMarginEnd = DEFAULT_THUMBS_MARGIN_IN_DP.convertDpToPx()
      thumbsMarginBottom = DEFAULT_THUMBS_MARGIN_IN_DP.convertDpToPx()
      initAttributes(context, attrs)
      createViews()
      addThumbsToContainer()
      initListeners()
    }
  }

  override fun onLayout(
    changed: Boolean,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int
  ) {
    super.onLayout(changed, left, top, right, bottom)
    // The thumbs now have their new size, so the pending diffs no longer apply.
    verticalThumbHeightDiff = 0F
    horizontalThumbWidthDiff = 0F
    // With XML inflation the content children are added after the constructor's bars, so on the
    // first pass the last child is the content. bringThumbsToFront then moves the bars to the end,
    // so later passes find a bar there and skip the Zoomable branch.
    getZoomableView()
  }

  /**
   * The parent's state is nested under SUPER_STATE_KEY so it can be unwrapped in
   * onRestoreInstanceState.
   */
  override fun onSaveInstanceState(): Parcelable = Bundle().apply {
    putInt(THUMB_SIZE_KEY, thumbSize)

    putInt(THUMBS_MARGIN_START, thumbsMarginStart)
    putInt(THUMBS_MARGIN_TOP, thumbsMarginTop)
    putInt(THUMBS_MARGIN_END, thumbsMarginEnd)
    putInt(THUMBS_MARGIN_BOTTOM, thumbsMarginBottom)

    putInt(THUMBS_DRAWABLE, thumbsDrawable)
    putBoolean(THUMBS_ENABLED, thumbsEnabled)
    putBoolean(IS_THUMBS_ALWAYS_VISIBLE_KEY, isThumbsAlwaysVisible)
    putParcelable(SUPER_STATE_KEY, super.onSaveInstanceState())
  }

  override fun onRestoreInstanceState(state: Parcelable) {
    // Any state that is not a Bundle is ignored, including the parent's state. Each getter falls
    // back to the current value, so a missing key leaves that setting unchanged.
    if (state is Bundle) {
      thumbSize = state.getInt(THUMB_SIZE_KEY, thumbSize)
      thumbsMarginStart = state.getInt(THUMBS_MARGIN_START, thumbsMarginStart)
      thumbsMarginTop = state.getInt(THUMBS_MARGIN_TOP, thumbsMarginTop)
      thumbsMarginEnd = state.getInt(THUMBS_MARGIN_END, thumbsMarginEnd)
      thumbsMarginBottom = state.getInt(THUMBS_MARGIN_BOTTOM, thumbsMarginBottom)
      thumbsDrawable = state.getInt(THUMBS_DRAWABLE, thumbsDrawable)
      thumbsEnabled = state.getBoolean(THUMBS_ENABLED, thumbsEnabled)
      isThumbsAlwaysVisible = state.getBoolean(IS_THUMBS_ALWAYS_VISIBLE_KEY, isThumbsAlwaysVisible)
      super.onRestoreInstanceState(state.getParcelable(SUPER_STATE_KEY))
    }
  }

  /**
   * This method loads params and passes them into view properties
   */
  private fun initAttributes(context: Context, attrs: AttributeSet?) {
    // Every default is the current field value, so attributes left out of the XML keep the dp
    // defaults; recycle runs in finally even if a lookup throws.
    context.obtainStyledAttributes(attrs, R.styleable.ZoomableWithThumbs).apply {
      try {
        thumbSize = getDimensionPixelSize(R.styleable.ZoomableWithThumbs_thumbSize, thumbSize)
        thumbsMarginStart = getDimensionPixelSize(
            R.styleable.ZoomableWithThumbs_thumbsMarginStart, thumbsMarginStart
        )
        thumbsMarginTop = getDimensionPixelSize(
            R.styleable.ZoomableWithThumbs_thumbsMarginTop, thumbsMarginTop
        )
        thumbsMarginEnd = getDimensionPixelSize(
            R.styleable.ZoomableWithThumbs_thumbsMarginEnd, thumbsMarginEnd
        )
        thumbsMarginBottom = getDimensionPixelSize(
            R.styleable.ZoomableWithThumbs_thumbsMarginBottom, thumbsMarginBottom
        )
        thumbsEnabled = getBoolean(
            R.styleable.ZoomableWithThumbs_thumbsEnabled, thumbsEnabled
        )
        isThumbsAlwaysVisible = getBoolean(
            R.styleable.ZoomableWithThumbs_thumbsAlwaysVisible, isThumbsAlwaysVisible
        )
      } finally {
        recycle()
      }
    }
  }

  /**
   * This method hide\show thumbs
   */
  private fun onThumbsVisibilityChanges() {
    // Branches are checked in order: disabled hides the bars, always-visible shows them, and
    // otherwise they are hidden only when not zoomed in. When zoomed in, or when there is no
    // Zoomable view, visibility is left as it is.
    when {
      !thumbsEnabled -> setThumbsVisibility(false)
      isThumbsAlwaysVisible -> setThumbsVisibility(true)
      view is Zoomable -> {
        (view as Zoomable).run {
          if (data.currentScale <= normalScale) setThumbsVisibility(false)
        }
      }
    }
  }

  /**
   * This method creates vertical and horizontal thumbs, init them.
   * vertical thumb used to display by person change on vertical axis
   * horizontal thumb used to display by person change on horizontal axis
   */
  private fun createViews() {
    verticalThumb =
      View(context).apply {
        background =
            ContextCompat.getDrawable(
                context, thumbsDrawable
            )
        // Bars start hidden unless always visible; onScale shows them once the user zooms in.
        visibility = if (isThumbsAlwaysVisible) View.VISIBLE else View.GONE
      }
    horizontalThumb =
      View(context).apply {
        background =
            ContextCompat.getDrawable(
                context, thumbsDrawable
            )
        visibility = if (isThumbsAlwaysVisible) View.VISIBLE else View.GONE
      }
  }

  /**
   * This method add thumbs to this frame and set some initial params
   */
  private fun addThumbsToContainer() {
    val verticalThumb = verticalThumb
    // The vertical bar fills the height at the end edge, and its bottom margin grows by thumbSize
    // so it stops above the horizontal bar. The horizontal bar gets thumbSize added to its end
    // margin in the same way, so the two never overlap in the corner.
    addView(
        verticalThumb,
        FrameLayout.LayoutParams(
            thumbSize,
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.END
        )
            .apply {
              setMargins(
                  thumbsMarginStart,
                  thumbsMarginTop,
                  thumbsMarginEnd,
                  thumbsMarginBottom + thumbSize
              )
            }
    )

    val horizontalThumb = horizontalThumb
    addView(
        horizontalThumb,
        FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            thumbSize,
            Gravity.BOTTOM
        )
            .apply {
              setMargins(
                  thumbsMarginStart,
                  thumbsMarginTop,
                  thumbsMarginEnd + thumbSize,
                  thumbsMarginBottom
              )
            }
    )
  }

  /**
   * This method init all necessary listeners of this class
   */
  private fun initListeners() {
    // A true flag means the double tap is returning to normal size, so the bars are hidden.
    onDoubleTapListener = mutableListOf({ zoomable ->
      if (zoomable) setThumbsVisibility(false)
    })
  }

  /**
   * This method gets zoomable view using semantic that
   * Zoomable is last view in ZoomableWIthThumbs view
   */
  private fun getZoomableView() {
    val child = getChildAt(childCount - 1)
    if (child is Zoomable) {
      view = child
      child.data.run {
        // Registers this view as a gesture listener on the Zoomable, which then calls onDoubleTap,
        // onMove and onScale.
        onGestureListener.add(this@ZoomableWithThumbs)

        this@ZoomableWithThumbs.normalScale = normalScale
        // Re-evaluates visibility now that the real normalScale is known.
        onThumbsVisibilityChanges()
      }
    }
    // bringToFront moves each bar to the end of the child list, so they are drawn over the
    // content.
    bringThumbsToFront()
  }

  /**
   * This method brings thumbs to front to draw it over zoomable view
   */
  private fun bringThumbsToFront() {
    verticalThumb?.bringToFront()
    horizontalThumb?.bringToFront()
  }

  /**
   * This method hide\show thumbs views
   */
  private fun setThumbsVisibility(isVisible: Boolean) {
    verticalThumb?.visibility = if (isVisible) View.VISIBLE else View.GONE
    horizontalThumb?.visibility = if (isVisible) View.VISIBLE else View.GONE
  }

  override fun onDoubleTap(isResizeToNormalSize: Boolean) {
    onDoubleTapListener?.forEach { it.invoke(isResizeToNormalSize) }
  }

  override fun onMove(
    x: Float,
    y: Float,
    scale: Float,
    xBorder: Float,
    yBorder: Float
  ) {
    // Skipped when disabled or before the bars exist, because the setup methods use the bars with
    // !!.
    if (isThumbsEnabled()) {
      setupVerticalThumb(y, yBorder, scale)
      setupHorizontalThumb(x, xBorder, scale)
    }
  }

  override fun onScale(
    x: Float,
    y: Float,
    scale: Float,
    xBorder: Float,
    yBorder: Float,
    scaledSize: Float
  ) {
    if (isThumbsEnabled()) {
      // At or below normal scale, the bars stay visible only if always-visible is set; above it,
      // they are shown and resized.
      if (scale <= normalScale) {
        setThumbsVisibility(isThumbsAlwaysVisible)
      } else {
        setThumbsVisibility(true)

        // The height on the right is the container's, because the local is not in scope within its
        // own initializer. For example, 1000 px at scale 2, with thumbSize 16 and margins of 10
        // and 10, gives 1000/2 - 16 - 10 - 10 = 464.
        val height =
            ((height / scale) - thumbSize - thumbsMarginTop - thumbsMarginBottom).toInt()
        // A bar that has not been laid out reports zero, so its own target is used and the diff is
        // 0.
        val preHeight = if (verticalThumb?.height == 0) height else verticalThumb!!.height
        verticalThumbHeightDiff = (height - preHeight).toFloat()
        verticalThumb?.updateLayoutParams { this.height = height }

        val width = ((width / scale) - thumbSize - thumbsMarginStart - thumbsMarginEnd).toInt()
        val preWidth = if (horizontalThumb?.width == 0) width else horizontalThumb!!.width
        horizontalThumbWidthDiff = (width - preWidth).toFloat()
        horizontalThumb?.updateLayoutParams { this.width = width }

        // Repositions the bars right away with the pending sizes rather than waiting for the next
        // gesture.
        onMove(x, y, scale, xBorder, yBorder)
      }
    }
  }

  private fun isThumbsEnabled() =
    thumbsEnabled && verticalThumb != null && horizontalThumb != null

  /**
   * This method converts values from DP to pixels
   */
  private fun Number.convertDpToPx(): Int {
    return ResourcesUtils.getPxByDp(this)
  }

  /**
   * This method sets vertical thumb
   */
  private fun setupVerticalThumb(
    y: Float,
    yBorder: Float,
    scale: Float
  ) {
    // The track runs from the top margin to the container height minus the bar's height, the
    // thumbSize corner reserve, both margins and the pending diff. If that is negative, the track
    // collapses to minY.
    var minY = thumbsMarginTop.toFloat()
    var maxY =
      (height - verticalThumb!!.height - thumbSize - thumbsMarginTop).toFloat() -
          thumbsMarginBottom - verticalThumbHeightDiff

    if (maxY < minY) maxY = minY

    // Maps the scrolled content offset back to container coordinates by dividing by scale.
    var resultY = (y + yBorder) / scale
    val peerViewContentSize = getPeerViewContentHeight()
    @Suppress("RedundantNullableReturnType") val viewSize: Int? = view?.height

    // This applies only when PeerView content is shorter than the zoomable view, and is skipped if
    // either size is unknown.
    if (viewSize != null && peerViewContentSize != null && viewSize > peerViewContentSize) {
      val viewHeight = peerViewContentSize * scale
      val centerY = maxY / 2

      // For example, with a view of 1000 and content of 600, scale 1.5 gives 900, which still
      // fits, so the bar is pinned at half of maxY. Scale 2 gives 1200, so the offset is (200/2)/2
      // = 50 and the bar moves only 50 either side of centre.
      if (viewSize > viewHeight) {
        resultY = centerY
      } else {
        val offsetY = ((viewHeight - viewSize) / 2) / scale
        minY = centerY - offsetY
        maxY = centerY + offsetY
      }
    }
    verticalThumb?.run {
      this.y = when {
        resultY < minY -> minY
        resultY > maxY -> maxY
        else -> resultY
      }
    }
  }

  /**
   * This method sets horizontal thumb
   */
  private fun setupHorizontalThumb(
    x: Float,
    xBorder: Float,
    scale: Float
  ) {
    // This mirrors setupVerticalThumb, using widths, the start and end margins and the horizontal
    // diff.
    var minX = thumbsMarginStart.toFloat()
    var maxX =
      (width - horizontalThumb!!.width - thumbSize - thumbsMarginStart).toFloat() -
          thumbsMarginEnd -
          horizontalThumbWidthDiff

    if (maxX < minX) maxX = minX

    var resultX = (x + xBorder) / scale
    val peerViewContentSize = getPeerViewContentWidth()
    @Suppress("RedundantNullableReturnType") val viewSize: Int? = view?.width

    if (viewSize != null &&
        peerViewContentSize != null &&
        viewSize > peerViewContentSize
    ) {
      // The content width scaled by the current zoom decides between pinning the bar at half of
      // maxX and letting it travel ±offsetX around that point.
      val viewWidth = peerViewContentSize * scale
      val centerX = maxX / 2

      if (viewSize > viewWidth) {
        resultX = centerX
      } else {
        val offsetX = ((viewWidth - viewSize) / 2) / scale
        minX = centerX - offsetX
        maxX = centerX + offsetX
      }
    }
    horizontalThumb?.run {
      this.x = when {
        resultX < minX -> minX
        resultX > maxX -> maxX
        else -> resultX
      }
    }
  }

  private fun getPeerViewContentHeight(): Int? {
    // Null when no PeerView is found, which turns off the centring logic in the setup methods.
    return getPeerView()?.getViewRendererHeight()
  }

  private fun getPeerViewContentWidth(): Int? {
    return getPeerView()?.getViewRendererWidth()
  }

  /**
   * This method finds the PeerView nested as the first child of the first child
   */
  private fun getPeerView(): PeerView? {
    // Before the first layout, index 0 is the vertical bar, a plain View, so this returns null
    // until bringThumbsToFront moves the bars to the end.
    return (getChildAt(0) as? ViewGroup)?.getChildAt(0) as? PeerView
  }

  private companion object {
    /**
     * Converted to pixels in the constructor and used for all four margins.
     */
    const val DEFAULT_THUMBS_MARGIN_IN_DP = 10

    /**
     * Bundle keys for the saved state; changing one means an older saved Bundle no longer restores
     * that value.
     */
    const val SUPER_STATE_KEY = "super"

    const val THUMB_SIZE_KEY = "thumbSize"

    const val THUMBS_MARGIN_START = "thumbsMarginStart"

    const val THUMBS_MARGIN_TOP = "thumbsMarginTop"

    const val THUMBS_MARGIN_END = "thumbsMarginEnd"

    const val THUMBS_MARGIN_BOTTOM = "thumbsMarginBottom"

    const val THUMBS_DRAWABLE = "thumbsDrawable"

    const val THUMBS_ENABLED = "thumbsEnabled"

    const val IS_THUMBS_ALWAYS_VISIBLE_KEY = "isThumbsAlwaysVisible"
  }
}
