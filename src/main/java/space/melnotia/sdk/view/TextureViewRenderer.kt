/*
 * A TextureView that acts as a WebRTC VideoSink: it hands each incoming frame to a
 * SurfaceEglRenderer, which draws into an EGL surface built from the view's SurfaceTexture.
 * TextureView listener callbacks create that EGL surface when the texture becomes available. On
 * destruction they block the main thread until the surface has been released. Resolution-change
 * events store the rotated frame size, which feeds onMeasure through VideoLayoutMeasure. When
 * fixed size is enabled, that size also feeds a transform matrix that letterboxes the content.
 * onLastFrame can keep redrawing copies of a final texture frame until onFrame has set the
 * new-frame flag.
 */
package space.melnotia.sdk.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import java.util.concurrent.CountDownLatch
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.Logging
import org.webrtc.RendererCommon
import org.webrtc.SurfaceEglRenderer
import org.webrtc.TextureBufferImpl
import org.webrtc.ThreadUtils
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

class TextureViewRenderer : TextureView, TextureView.SurfaceTextureListener,
  SurfaceHolder.Callback, VideoSink, RendererCommon.RendererEvents {
  /**
   * Called from onFrame after the frame has been passed to eglRenderer, on the thread that called
   * onFrame.
   */
  interface LastFrameListener {
    fun onFrameRendering(frame: VideoFrame)
  }

  // Cached resource name.
  private var resourceName: String? = null
  private val videoLayoutMeasure = RendererCommon.VideoLayoutMeasure()
  /**
   * Does all the GL drawing. Both constructors create it with the cached resource name, and init
   * prepares it later.
   */
  private val eglRenderer: SurfaceEglRenderer
  private var rendererEvents: RendererCommon.RendererEvents? = null
  /**
   * Set by onFrame and cleared only by init. Once it is true, onLastFrame's repeat loop stops.
   */
  private var isNewFrameReceived = false
  private var lastFrameListener: LastFrameListener? = null

  // Accessed only on the main thread.
  private var enableFixedSize = false
  private var surfaceWidth = 0
  private var surfaceHeight = 0
  private var rotatedFrameWidth = 0
  private var rotatedFrameHeight = 0
  /**
   * Counts the short-delay repeats in onLastFrame. It goes back to 0 when that loop stops and in
   * init.
   */
  private var lastFrameCount = 0L

  /**
   * Standard View constructor. In order to render something, you must first call init().
   */
  constructor(context: Context) : super(context) {
    // The name is read before eglRenderer is created because it is passed to the renderer. Setting
    // the listener sends texture lifecycle events to this view.
    resourceName = getResourceName()
    eglRenderer = SurfaceEglRenderer(resourceName)
    surfaceTextureListener = this
  }

  /**
   * Standard View constructor. In order to render something, you must first call init().
   */
  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    resourceName = getResourceName()
    eglRenderer = SurfaceEglRenderer(resourceName)
    // Setting the listener sends texture lifecycle events to this view.
    surfaceTextureListener = this
  }

  /**
   * Initialize this class, sharing resources with |sharedContext|. The custom |drawer| will be used
   * for drawing frames on the EGLSurface. It is allowed to call init() to reinitialize the renderer
   * after a previous init()/release() cycle.
   */
  @JvmOverloads
  fun init(
    sharedContext: EglBase.Context?,
    rendererEvents: RendererCommon.RendererEvents?,
    configAttributes: IntArray? = EglBase.CONFIG_PLAIN,
    drawer: RendererCommon.GlDrawer? = GlRectDrawer(),
  ) {
    ThreadUtils.checkIsOnMainThread()
    this.rendererEvents = rendererEvents
    rotatedFrameWidth = 0
    rotatedFrameHeight = 0
    lastFrameCount = 0L
    isNewFrameReceived = false
    // Passes this view as the RendererEvents, so first-frame and resolution events come back here
    // before being forwarded to the caller's rendererEvents.
    eglRenderer.init(sharedContext, this, configAttributes, drawer)
  }

  /**
   * Release all EGL and GL resources. Call this to avoid memory leaks.
   */
  fun release() {
    // Both listeners are dropped before the EGL resources are released, so callers get no further
    // callbacks through this view.
    rendererEvents = null
    lastFrameListener = null
    eglRenderer.release()
  }

  /**
   * Register a callback to be invoked when a new video frame has been received.
   *
   * @param listener The callback to be invoked.
   * @param scale    The scale of the Bitmap passed to the callback, or 0 if no Bitmap is
   * required.
   * @param drawerParam Custom drawer to use for this frame listener.
   */
  fun addFrameListener(
    listener: EglRenderer.FrameListener?, scale: Float,
    drawerParam: RendererCommon.GlDrawer?,
  ) {
    eglRenderer.addFrameListener(listener, scale, drawerParam)
  }

  fun addFrameListener(listener: EglRenderer.FrameListener?, scale: Float) {
    eglRenderer.addFrameListener(listener, scale)
  }

  fun removeFrameListener(listener: EglRenderer.FrameListener?) {
    eglRenderer.removeFrameListener(listener)
  }

  /**
   * Holds a single listener, and each call replaces the previous one.
   */
  fun setLastFrameListener(listener: LastFrameListener) {
    lastFrameListener = listener
  }

  /**
   * Enables fixed size for the surface. By default this is turned off.
   */
  fun setEnableHardwareScaler(enabled: Boolean) {
    ThreadUtils.checkIsOnMainThread()
    enableFixedSize = enabled
    // Recomputes the surface size straight away, so the transform matches the new setting.
    updateSurfaceSize()
  }

  fun setMirror(mirror: Boolean) {
    eglRenderer.setMirror(mirror)
  }

  /**
   * Set how the video will fill the allowed layout area.
   */
  fun setScalingType(scalingType: RendererCommon.ScalingType) {
    ThreadUtils.checkIsOnMainThread()
    videoLayoutMeasure.setScalingType(scalingType)
    requestLayout()
  }

  fun setScalingType(
    scalingTypeMatchOrientation: RendererCommon.ScalingType,
    scalingTypeMismatchOrientation: RendererCommon.ScalingType
  ) {
    ThreadUtils.checkIsOnMainThread()
    videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation)
    requestLayout()
  }

  // Limit render framerate.
  fun setFpsReduction(fps: Float) {
    eglRenderer.setFpsReduction(fps)
  }

  fun disableFpsReduction() {
    eglRenderer.disableFpsReduction()
  }

  fun pauseVideo() {
    eglRenderer.pauseVideo()
  }

  // VideoSink interface.
  override fun onFrame(frame: VideoFrame) {
    // The flag is set before the frame is passed on, so a pending onLastFrame task sees it the
    // next time it runs.
    isNewFrameReceived = true
    eglRenderer.onFrame(frame)
    lastFrameListener?.onFrameRendering(frame)
  }

  // View layout interface.
  override fun onMeasure(widthSpec: Int, heightSpec: Int) {
    ThreadUtils.checkIsOnMainThread()
    // Both rotated frame dimensions are 0 until the first resolution-change event arrives.
    val size = videoLayoutMeasure.measure(widthSpec, heightSpec, rotatedFrameWidth, rotatedFrameHeight)
    setMeasuredDimension(size.x, size.y)
    logD("onMeasure(). New size: " + size.x + "x" + size.y)
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    ThreadUtils.checkIsOnMainThread()
    // Passes the width/height ratio of the laid-out bounds to the renderer, then updates the
    // surface size for those bounds.
    eglRenderer.setLayoutAspectRatio((right - left) / (bottom - top).toFloat())
    updateSurfaceSize()
  }

  private fun updateSurfaceSize() {
    ThreadUtils.checkIsOnMainThread()
    // Runs only with fixed size enabled and with nonzero frame and view dimensions. Take view
    // 1080×1920 (0.5625) and frame 1280×720 (1.778). The frame is wider, so the drawn size is
    // 720·0.5625 = 405 by 720, and the min calls keep 405×720.
    if (enableFixedSize && rotatedFrameWidth != 0 && rotatedFrameHeight != 0 && width != 0 && height != 0) {
      val layoutAspectRatio = width / height.toFloat()
      val frameAspectRatio = rotatedFrameWidth / rotatedFrameHeight.toFloat()
      val drawnFrameWidth: Int
      val drawnFrameHeight: Int
      if (frameAspectRatio > layoutAspectRatio) {
        drawnFrameWidth = (rotatedFrameHeight * layoutAspectRatio).toInt()
        drawnFrameHeight = rotatedFrameHeight
      } else {
        drawnFrameWidth = rotatedFrameWidth
        drawnFrameHeight = (rotatedFrameWidth / layoutAspectRatio).toInt()
      }
      // Aspect ratio of the drawn frame and the view is the same.
      val width = Math.min(width, drawnFrameWidth)
      val height = Math.min(height, drawnFrameHeight)
      logD(
        "updateSurfaceSize. Layout size: " + getWidth() + "x" + getHeight() +
            ", frame size: " + rotatedFrameWidth + "x" + rotatedFrameHeight +
            ", requested surface size: " + width + "x" + height +
            ", old surface size: " + surfaceWidth + "x" + surfaceHeight
      )
      // The transform is rebuilt only when the computed size differs from the cached
      // surfaceWidth/surfaceHeight.
      if (width != surfaceWidth || height != surfaceHeight) {
        surfaceWidth = width
        surfaceHeight = height
        adjustAspectRatio(width, height)
      }
    } else {
      // Sets both surfaceWidth and surfaceHeight to 0.
      surfaceWidth = 0.also { surfaceHeight = it }
    }
  }

  /**
   * Scales the content to fit the view without changing its ratio, then centres it. Take video
   * 640×480 in a 1080×1920 view. The ratio is 0.75 and 1080·0.75 = 810, which is less than 1920.
   * So the content is 1080×810 with offsets 0 and 555, giving scale (1, 0.4219) and translate y
   * 555.
   */
  private fun adjustAspectRatio(videoWidth: Int, videoHeight: Int) {
    val viewWidth = width
    val viewHeight = height
    val aspectRatio = videoHeight.toDouble() / videoWidth
    val newVideoWidth: Int
    val newVideoHeight: Int
    if (viewHeight > (viewWidth * aspectRatio).toInt()) {
      // limited by narrow width; restrict height
      newVideoWidth = viewWidth
      newVideoHeight = (viewWidth * aspectRatio).toInt()
    } else {
      // limited by short height; restrict width
      newVideoHeight = viewHeight
      newVideoWidth = (viewHeight / aspectRatio).toInt()
    }
    val xOffset = (viewWidth - newVideoWidth) / 2
    val yOffset = (viewHeight - newVideoHeight) / 2
    logD(
      "video=" + videoWidth + "x" + videoHeight +
          " view=" + viewWidth + "x" + viewHeight +
          " newView=" + newVideoWidth + "x" + newVideoHeight +
          " off=" + xOffset + "," + yOffset
    )
    val txform = Matrix()
    getTransform(txform)
    // setScale resets the matrix to a pure scale, and postTranslate then adds the centring offset.
    txform.setScale(
      newVideoWidth.toFloat() / viewWidth, newVideoHeight.toFloat() /
          viewHeight
    )
    txform.postTranslate(xOffset.toFloat(), yOffset.toFloat())
    setTransform(txform)
  }

  // SurfaceHolder.Callback interface.
  override fun surfaceCreated(holder: SurfaceHolder) {
    ThreadUtils.checkIsOnMainThread()
    // Clearing the cached size forces updateSurfaceSize to treat the next size as changed.
    surfaceWidth = 0.also { surfaceHeight = it }
    updateSurfaceSize()
  }

  override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
  override fun surfaceDestroyed(holder: SurfaceHolder) {}

  override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
    ThreadUtils.checkIsOnMainThread()
    // Wraps the view's SurfaceTexture in a Surface for the EGL renderer. Clearing the cached size
    // then makes the transform get reapplied for the new surface.
    eglRenderer.createEglSurface(Surface(surfaceTexture))
    surfaceWidth = 0.also { surfaceHeight = it }
    updateSurfaceSize()
  }

  override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    ThreadUtils.checkIsOnMainThread()
    logD("surfaceChanged: size: " + width + "x" + height)
  }

  override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
    ThreadUtils.checkIsOnMainThread()
    // Blocks the main thread until the renderer reports that the EGL surface is released.
    // Returning true tells TextureView it may release the SurfaceTexture itself.
    val completionLatch = CountDownLatch(1)
    eglRenderer.releaseEglSurface(Runnable { completionLatch.countDown() })
    ThreadUtils.awaitUninterruptibly(completionLatch)
    return true
  }

  override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

  private fun getResourceName(): String {
    return try {
      // Views without an id resource throw NotFoundException here, and the name falls back to "".
      resources.getResourceEntryName(getId())
    } catch (e: Resources.NotFoundException) {
      ""
    }
  }

  /**
   * Post a task to clear the view to a transparent uniform color.
   */
  fun clearImage() {
    eglRenderer.clearImage()
  }

  // RendererCommon.RendererEvents interface.
  override fun onFirstFrameRendered() {
    if (rendererEvents != null) {
      rendererEvents!!.onFirstFrameRendered()
    }
  }

  companion object {
    private const val TAG = "SurfaceViewRenderer"
    /**
     * These constants pace onLastFrame: the first three repeats wait 1 ms each, and every later
     * one waits 250 ms.
     */
    private const val INITIAL_RENDER_DELAY_OF_LAST_FRAME_TRIPLET_IN_MILLIS = 1L
    private const val LAST_FRAME_TRIPLET_VALUE = 3
    private const val DEFAULT_RENDER_DELAY_OF_LAST_FRAME_IN_MILLIS = 250L
  }

  // RendererCommon.RendererEvents interface.
  override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
    // Runs on the main thread, either directly or posted, because it updates layout state. For any
    // rotation other than 0 or 180, width and height are swapped. Updating the surface size and
    // requesting layout makes onMeasure use the new size.
    postOrRun(Runnable {
      if (rendererEvents != null) {
        rendererEvents!!.onFrameResolutionChanged(videoWidth, videoHeight, rotation)
      }
      val rotatedWidth = if (rotation == 0 || rotation == 180) videoWidth else videoHeight
      val rotatedHeight = if (rotation == 0 || rotation == 180) videoHeight else videoWidth
      this.rotatedFrameWidth = rotatedWidth
      this.rotatedFrameHeight = rotatedHeight
      updateSurfaceSize()
      requestLayout()
    })
  }

  fun onLastFrame(lastFrame: VideoFrame) {
    // Picks the delay from the counter. Counts 0, 1 and 2 give a 1 ms delay and add 1 to the
    // counter, and from 3 onward the delay is 250 ms.
    val delayForLastRenderedFrame = if (lastFrameCount >= LAST_FRAME_TRIPLET_VALUE)
      DEFAULT_RENDER_DELAY_OF_LAST_FRAME_IN_MILLIS else {
      lastFrameCount++
      INITIAL_RENDER_DELAY_OF_LAST_FRAME_TRIPLET_IN_MILLIS
    }
    postDelayed({
      val buffer = lastFrame.buffer
      // Ends the chain and resets the counter once onFrame has set the flag, or if the buffer is
      // not a TextureBufferImpl.
      if (isNewFrameReceived || buffer !is TextureBufferImpl) {
        lastFrameCount = 0L
        return@postDelayed
      }
      // The copy shares the same texture but has no release callback. After drawing, the copy is
      // released and becomes the frame for the next scheduled repeat.
      val newFrame = createNewFrame(lastFrame)
      eglRenderer.onFrame(newFrame)
      newFrame.release()
      onLastFrame(newFrame)
    }, delayForLastRenderedFrame)
  }

  private fun createNewFrame(oldFrame: VideoFrame): VideoFrame {
    // Reached only after onLastFrame has checked the buffer type. The new frame keeps the old
    // rotation but takes the current nanoTime as its timestamp.
    val oldBuffer = oldFrame.buffer as TextureBufferImpl
    val newBuffer = oldBuffer.copy()
    val newRotation = oldFrame.rotation
    val newTimestampNs = System.nanoTime()
    return VideoFrame(newBuffer, newRotation, newTimestampNs)
  }

  private fun postOrRun(r: Runnable) {
    // Runs inline when already on the main looper thread, and otherwise posts to this view's
    // handler.
    if (Thread.currentThread() === Looper.getMainLooper().thread) {
      r.run()
    } else {
      post(r)
    }
  }

  private fun logD(string: String) {
    // Every message is prefixed with the cached resource name, which may be empty.
    Logging.d(TAG, resourceName.toString() + ": " + string)
  }
}
