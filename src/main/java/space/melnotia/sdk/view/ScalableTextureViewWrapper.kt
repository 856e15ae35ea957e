/*
 * Sizes and positions a TextureViewRenderer inside its parent ViewGroup to match a
 * PeerView.ScaleType and the video frame size recorded last. Callers first record the frame size
 * with setVideoFrameMeasurements, then call updateViewRendererMeasurements. That method reads the
 * parent's size and sends it to one scale strategy, which computes a width, a height and an x/y
 * offset. Each result is written to the renderer's layoutParams and x/y, but only when it differs
 * from the current value. setScaleType changes the strategy, clears the image, re-measures and
 * requests layout.
 */
package space.melnotia.sdk.view

import android.graphics.Bitmap
import android.view.ViewGroup
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

internal class ScalableTextureViewWrapper(
  viewRenderer: TextureViewRenderer?,
  private var scaleType: PeerView.ScaleType,
) {
  private var weakViewRenderer: WeakReference<TextureViewRenderer?> =
    WeakReference<TextureViewRenderer?>(viewRenderer)
  /**
   * Read once from weakViewRenderer when the wrapper is built, and used by every later method. If
   * it is null, getFrameBitmap returns null and all measurement and positioning calls return
   * without doing anything.
   */
  private val viewRenderer = weakViewRenderer.get()
  /**
   * This is the frame width after rotation. It stays null until setVideoFrameMeasurements runs,
   * and while either dimension is null, updateViewRendererMeasurements changes nothing.
   */
  var videoFrameWidth: Int? = null
    private set
  var videoFrameHeight: Int? = null
    private set

  fun setScaleType(scaleType: PeerView.ScaleType) {
    this.scaleType = scaleType
    updateViewRendererAfterSettingScaleType()
  }

  /**
   * Stores the frame size in display orientation. A null, 0 or 180 rotation keeps width×height,
   * and any other value swaps them: 640×480 at 90 is stored as 480 wide and 640 high. It does not
   * re-measure by itself.
   */
  fun setVideoFrameMeasurements(width: Int, height: Int, rotation: Int?) {
    when (rotation) {
      null -> {
        videoFrameWidth = width
        videoFrameHeight = height
      }
      0, 180 -> {
        videoFrameWidth = width
        videoFrameHeight = height
      }
      else -> {
        videoFrameWidth = height
        videoFrameHeight = width
      }
    }
  }

  fun getFrameBitmap(): Bitmap? = viewRenderer?.bitmap

  private fun updateViewRendererAfterSettingScaleType() {
    // The steps run in this order so the new geometry is in layoutParams and x/y before the layout
    // pass is requested.
    viewRenderer?.run {
      clearImage()
      updateViewRendererMeasurements()
      requestLayout()
    }
  }

  /**
   * Updates ViewRenderer measurements after changing videoFrame or ScalingType
   */
  fun updateViewRendererMeasurements() {
    if (viewRenderer == null) return
    // Copied into locals so the null checks smart-cast, since the properties are mutable.
    val videoFrameWidth = videoFrameWidth
    if (videoFrameWidth != null) {
      val videoFrameHeight = videoFrameHeight
      if (videoFrameHeight != null) {
        // A renderer with no ViewGroup parent is measured against a 0×0 parent.
        val parentViewWidth = getParentWidth() ?: 0
        val parentViewHeight = getParentHeight() ?: 0
        when (scaleType) {
          PeerView.ScaleType.CENTER_CROP -> with(viewRenderer) {
            updateMeasurementsByCenterCropScale(parentViewWidth, parentViewHeight)
          }
          PeerView.ScaleType.FIT_CENTER -> with(viewRenderer) {
            updateMeasurementsByFitCenterScale(
              parentViewWidth,
              parentViewHeight,
              videoFrameWidth,
              videoFrameHeight,
            )
          }
          PeerView.ScaleType.FIT_CENTER_BOUNDED -> with(viewRenderer) {
            updateMeasurementsByFitCenterBoundedScale(
              parentViewWidth,
              parentViewHeight,
              videoFrameWidth,
              videoFrameHeight,
              FIT_CENTER_BORDERS_PERCENT,
            )
          }
          PeerView.ScaleType.CROP_FIT_FIT_BOUNDED -> with(viewRenderer) {
            updateMeasurementsByCropFitFitBoundedScale(
              parentViewWidth,
              parentViewHeight,
              videoFrameWidth,
              videoFrameHeight,
              CROP_FIT_CENTER_BORDERS_PERCENT_MIN,
              FIT_CENTER_BORDERS_PERCENT,
            )
          }
        }
      }
    }
  }

  /**
   * Fills the whole parent at the origin, and the frame size is not used.
   */
  private fun updateMeasurementsByCenterCropScale(parentViewWidth: Int, parentViewHeight: Int) {
    val viewRendererWidth = parentViewWidth
    val viewRendererHeight = parentViewHeight
    val viewRendererPositionX = 0f
    val viewRendererPositionY = 0f
    setViewRendererSize(viewRendererWidth, viewRendererHeight)
    setViewRendererPosition(viewRendererPositionX, viewRendererPositionY)
  }

  /**
   * Fits the whole frame inside the parent, keeping the frame's aspect ratio and centring it. Take
   * parent 1080×1920 (0.5625) and frame 640×480 (1.333). The parent ratio is smaller, so the
   * height is 480·1080/640 = 810, the width is 1080, and y = (1920−810)/2 = 555.
   */
  private fun updateMeasurementsByFitCenterScale(parentViewWidth: Int, parentViewHeight: Int,
                                                 videoFrameWidth: Int, videoFrameHeight: Int) {
    val viewRendererWidth: Int
    val viewRendererHeight: Int

    val parentWidthHeightRatio = parentViewWidth / parentViewHeight.toFloat()
    val videoResolutionWidthHeightRatio = videoFrameWidth / videoFrameHeight.toFloat()

    if (parentWidthHeightRatio < videoResolutionWidthHeightRatio) {
      viewRendererHeight = (videoFrameHeight * (parentViewWidth * 1.0 / videoFrameWidth)).toInt()
      viewRendererWidth = parentViewWidth
    } else {
      viewRendererWidth = (videoFrameWidth * (parentViewHeight * 1.0 / videoFrameHeight)).toInt()
      viewRendererHeight = parentViewHeight
    }

    val viewRendererPositionX = (parentViewWidth - viewRendererWidth) / 2f
    val viewRendererPositionY = (parentViewHeight - viewRendererHeight) / 2f

    setViewRendererSize(viewRendererWidth, viewRendererHeight)
    setViewRendererPosition(viewRendererPositionX, viewRendererPositionY)
  }

  /**
   * The frame ratio only picks which parent dimension shrinks by bordersPercent, and the other
   * stays full. Take parent 1080×1920, frame 640×480 and 0.4. The height becomes 1920·0.6 = 1152
   * and y = (1920−1152)/2 = 384, while the width stays 1080 at x = 0.
   */
  private fun updateMeasurementsByFitCenterBoundedScale(parentViewWidth: Int, parentViewHeight: Int,
                                                        videoFrameWidth: Int, videoFrameHeight: Int,
                                                        bordersPercent: Float) {
    var viewRendererWidth = parentViewWidth
    var viewRendererHeight = parentViewHeight
    var viewRendererPositionX = 0f
    var viewRendererPositionY = 0f

    val parentWidthHeightRatio = parentViewWidth / parentViewHeight.toFloat()
    val videoResolutionWidthHeightRatio = videoFrameWidth / videoFrameHeight.toFloat()

    if (parentWidthHeightRatio < videoResolutionWidthHeightRatio) {
      val viewRendererHeightCalculated = (viewRendererHeight * (1 - bordersPercent)).toInt()
      viewRendererHeight = viewRendererHeightCalculated
      viewRendererPositionX = 0f
      viewRendererPositionY = (parentViewHeight - viewRendererHeight) / 2f
    } else {
      val viewRendererWidthCalculated = (viewRendererWidth * (1 - bordersPercent)).toInt()
      viewRendererWidth = viewRendererWidthCalculated
      viewRendererPositionX = (parentViewWidth - viewRendererWidth) / 2f
      viewRendererPositionY = 0f
    }

    setViewRendererSize(viewRendererWidth, viewRendererHeight)
    setViewRendererPosition(viewRendererPositionX, viewRendererPositionY)
  }

  private fun updateMeasurementsByCropFitFitBoundedScale(parentViewWidth: Int, parentViewHeight: Int,
                                                         videoFrameWidth: Int, videoFrameHeight: Int,
                                                         minBordersPercent: Float, maxBordersPercent: Float) {
    val videoResolutionWidthHeightRatio = videoFrameWidth.toFloat() / videoFrameHeight
    val parentWidthHeightRatio = parentViewWidth.toFloat() / parentViewHeight
    val videoResMaxRatio = max(videoResolutionWidthHeightRatio, parentWidthHeightRatio)
    val videoResMinRatio = min(videoResolutionWidthHeightRatio, parentWidthHeightRatio)
    // This is the relative gap between the two aspect ratios, in the range 0 to under 1. A
    // 1920×1280 parent (1.5) with a 4:3 frame (1.333) gives 0.111, which is at most 0.18, so
    // center crop. A 1080×1920 parent (0.5625) with a 16:9 frame (1.778) gives 0.684, which is
    // above 0.4, so bounded fit with 0.4. Gaps from 0.18 up to 0.4 use plain fit center.
    val videoToViewResRatioDiffPercent = 1 - videoResMinRatio / videoResMaxRatio

    when {
      videoToViewResRatioDiffPercent <= minBordersPercent ->
        updateMeasurementsByCenterCropScale(parentViewWidth, parentViewHeight)
      videoToViewResRatioDiffPercent <= maxBordersPercent ->
        updateMeasurementsByFitCenterScale(parentViewWidth, parentViewHeight, videoFrameWidth, videoFrameHeight)
      else -> updateMeasurementsByFitCenterBoundedScale(
        parentViewWidth,
        parentViewHeight,
        videoFrameWidth,
        videoFrameHeight,
        maxBordersPercent,
      )
    }
  }

  /**
   * Writes layoutParams only when hasDifferentSize reports a change. Assigning layoutParams back
   * is what makes the new width and height take effect.
   */
  private fun setViewRendererSize(viewRendererWidth: Int, viewRendererHeight: Int) {
    val viewRenderer = viewRenderer ?: return
    val isDifferentSize = (viewRenderer.hasDifferentSize(viewRendererWidth, viewRendererHeight))
    if (isDifferentSize) {
      val params = viewRenderer.layoutParams
      params.width = viewRendererWidth
      params.height = viewRendererHeight
      viewRenderer.layoutParams = params
    }
  }

  /**
   * Moves the view through its x/y properties, and only when hasDifferentPosition reports a
   * change.
   */
  private fun setViewRendererPosition(viewRendererPositionX: Float, viewRendererPositionY: Float) {
    val viewRenderer = viewRenderer ?: return
    val isDifferentPosition = viewRenderer.hasDifferentPosition(
      viewRendererPositionX, viewRendererPositionY)
    if (isDifferentPosition) {
      viewRenderer.x = viewRendererPositionX
      viewRenderer.y = viewRendererPositionY
    }
  }

  private fun getParentWidth() = getParentViewGroup()?.width

  private fun getParentHeight() = getParentViewGroup()?.height

  /**
   * The parent is used only if it is a ViewGroup. Any other parent gives null sizes, which the
   * caller treats as 0.
   */
  private fun getParentViewGroup() = viewRenderer?.parent as? ViewGroup

  companion object {
    /**
     * These are the ratio-gap thresholds for CROP_FIT_FIT_BOUNDED. The 0.4 value is also the
     * fraction FIT_CENTER_BOUNDED removes from one parent dimension.
     */
    private const val CROP_FIT_CENTER_BORDERS_PERCENT_MIN = 0.18f
    private const val FIT_CENTER_BORDERS_PERCENT = 0.4f
  }
}
