/*
 * Shows a WebRTC video track inside a child TextureViewRenderer that is created when a track is
 * shown and torn down when the track is removed, on release(), or when the view leaves the screen.
 * Frames go from the VideoTrack through PeerViewVideoSink into the renderer. Renderer resolution
 * events feed the frame size into ScalableTextureViewWrapper, and a global layout listener also
 * makes it remeasure. The viewRendererInitialized flag keeps init and release idempotent, and the
 * renderer, wrapper and sink are created and nulled together. HiddenViewRendererReleaser runs from
 * attach to detach and, on each draw, initializes or releases the renderer as on-screen visibility
 * changes.
 */
package space.melnotia.sdk.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import java.lang.ref.WeakReference
import org.webrtc.RendererCommon
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.VideoTrack
import space.melnotia.sdk.EglBaseHolder
import space.melnotia.sdk.debug.descriptions.PeerViewLogger
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.view.VideoRenderer.HidingReason

class PeerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VideoRenderer {

    enum class ScaleType {
        FIT_CENTER,
        CENTER_CROP,
        FIT_CENTER_BOUNDED,
        CROP_FIT_FIT_BOUNDED
    }

    private val eglBaseHolder = EglBaseHolder()

    private val hiddenViewRendererReleaser = HiddenViewRendererReleaser()

    var scaleType: ScaleType = ScaleType.CROP_FIT_FIT_BOUNDED
        set(newValue) {
            // Enum constants are singletons, so identity comparison equals value comparison; the
            // wrapper is only told of real changes, and while no renderer exists the new value is
            // picked up at the next createViewRenderer.
            val isNewScaleType = newValue !== field
            field = newValue
            if (isNewScaleType) {
                scalableTextureViewWrapper?.setScaleType(newValue)
            }
        }

    private var videoSink: PeerViewVideoSink? = null
    private var viewRenderer: TextureViewRenderer? = null
    private var scalableTextureViewWrapper: ScalableTextureViewWrapper? = null
    private var renderEventsListener: PeerViewRenderEventsListener? = null
    /**
     * While true, viewRenderer, scalableTextureViewWrapper and videoSink are non-null; all three
     * are set and cleared together with this flag.
     */
    private var viewRendererInitialized = false
    /**
     * Read by HiddenViewRendererReleaser: a detached view never counts as visible.
     */
    private var isAttachedToWindowInstant = false
    private var globalLayoutChangeListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var viewScreenVisibilityListener: ViewScreenVisibilityListener? = null
    /**
     * Kept so a renderer recreated later gets the same mirroring.
     */
    private var isMirrored = false
    private val logger = PeerViewLogger(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logger.logOnAttachedToWindow()
        // Set before the releaser starts so the first draw can report the view as visible.
        isAttachedToWindowInstant = true
        hiddenViewRendererReleaser.start()
        subscribeToChangeLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribeFromChangeLayout()
        isAttachedToWindowInstant = false
        // With the attached flag already false, this forces visibility to false, so a visible view
        // notifies its listener and releases its renderer before the draw listener is removed.
        hiddenViewRendererReleaser.updateState()
        hiddenViewRendererReleaser.stop()
        logger.logOnDetachedFromWindow()
    }

    override fun renderPeerVideo(peer: Peer, label: MediaLabel) {
        // Silently does nothing when the peer has no track or consumer id for this label.
        val videoTrack = peer.getVideoTrack(label) ?: return
        val consumerId = peer.getConsumerId(label) ?: return
        logger.logRenderPeerVideo(peer, videoTrack)
        // Must run first: it creates the renderer that setLastFrameListener and showLastFrame
        // reach through a nullable field.
        showVideoTrack(videoTrack)
        setLastFrameListener(peer, consumerId)
        showLastFrame(peer, consumerId)
    }

    override fun stopRenderingPeerVideo(peer: Peer, label: MediaLabel) {
        val videoTrack = peer.getVideoTrack(label)
        logger.logStopRenderingPeerVideo(peer, videoTrack)
        // The renderer is released even when the peer no longer has a track for this label.
        removeVideoTrack(videoTrack)
    }

    override fun renderVideoSource(videoSource: VideoSource) {
        logger.logRenderVideoSource(videoSource)
        showVideoTrack(videoSource.videoTrack)
    }

    override fun stopRenderingVideoSource(videoSource: VideoSource) {
        logger.logStopRenderingVideoSource(videoSource)
        removeVideoTrack(videoSource.videoTrack)
    }

    override fun getHidingReason(): HidingReason {
        // A non-Activity context always yields OUT_OF_SCREEN.
        val hidingReason = if (isChangingConfigurations) {
            HidingReason.CONFIGURATION_CHANGE
        } else {
            HidingReason.OUT_OF_SCREEN
        }
        logger.logGetHidingReason(hidingReason)
        return hidingReason
    }

    fun setFrameSize(
        newWidth: Int,
        newHeight: Int,
        videoFrameRotation: Int? = null
    ) {
        // No-op while no renderer exists, because the wrapper is null then.
        scalableTextureViewWrapper?.setVideoFrameMeasurements(newWidth, newHeight, videoFrameRotation)
    }

    fun getFrameWidth(): Int? = scalableTextureViewWrapper?.videoFrameWidth

    fun getFrameHeight(): Int? = scalableTextureViewWrapper?.videoFrameHeight

    fun getFrameBitmap(): Bitmap? = scalableTextureViewWrapper?.getFrameBitmap()

    fun release() {
        logger.logRelease()
        ensureViewRendererReleased()
    }

    fun setIsMirrored(isMirrored: Boolean) {
        logger.logSetIsMirrored(isMirrored)
        this.isMirrored = isMirrored
        // Applied at once if a renderer exists; otherwise createViewRenderer applies the stored
        // value.
        viewRenderer?.setMirror(isMirrored)
    }

    fun setRenderEventsListener(renderEventsListener: PeerViewRenderEventsListener?) {
        this.renderEventsListener = renderEventsListener
    }

    fun setViewScreenVisibilityListener(listener: ViewScreenVisibilityListener) {
        viewScreenVisibilityListener = listener
    }

    fun isVisibleOnScreen(): Boolean = hiddenViewRendererReleaser.isVisibleOnScreen()

    fun getViewRendererWidth(): Int? = viewRenderer?.width

    fun getViewRendererHeight(): Int? = viewRenderer?.height

    private fun showVideoTrack(videoTrack: VideoTrack) {
        logger.logShowVideoTrack(videoTrack)
        ensureViewRendererInitialized()
        // The renderer is initialized first so videoSink is non-null here; addSinkSafety reports
        // errors instead of throwing.
        videoTrack.addSinkSafety(videoSink)
    }

    private fun removeVideoTrack(videoTrack: VideoTrack?) {
        logger.logRemoveVideoTrack(videoTrack)
        // The sink is removed before release, because release sets videoSink to null and the track
        // would then be handed null instead of the registered sink.
        videoTrack?.removeSinkSafety(videoSink)
        ensureViewRendererReleased()
    }

    private fun ensureViewRendererInitialized() {
        if (viewRendererInitialized) {
            logger.logViewRenderIsAlreadyInitialized()
            return
        }
        initViewRenderer()
        viewRendererInitialized = true
        logger.logViewRenderIsInitialized()
    }

    private fun ensureViewRendererReleased() {
        if (viewRendererInitialized.not()) {
            logger.logViewRenderCantBeReleasedCauseRenderNotInitialized()
            return
        }
        // Children are released before the references are dropped, so the renderer can still be
        // cleared and removed from this layout.
        releaseViewRenderer()
        viewRenderer = null
        scalableTextureViewWrapper = null
        videoSink = null
        viewRendererInitialized = false
        logger.logViewRenderReleased()
    }

    private fun initViewRenderer() {
        logger.logInitViewRenderer()
        viewRenderer = createViewRenderer()
        scalableTextureViewWrapper = ScalableTextureViewWrapper(viewRenderer, scaleType)
        // Safe to assert non-null: viewRenderer was assigned two lines above.
        videoSink = PeerViewVideoSink(viewRenderer!!)
        addView(viewRenderer)
        // Each PeerView owns its own EglBaseHolder, whose context the renderer shares for GL
        // rendering.
        val eglBaseContext = eglBaseHolder.instance.eglBaseContext
        val rendererEvents = createRendererEventsListener()
        viewRenderer?.init(eglBaseContext, rendererEvents)
    }

    private fun createViewRenderer(): TextureViewRenderer {
        logger.logCreateViewRenderer()
        // Fit modes size the renderer from the wrapper's last frame size, falling back to 0 when
        // there is no wrapper (it is assigned only after this returns); CENTER_CROP uses this
        // view's current size.
        val (rendererWidth, rendererHeight) = when (scaleType) {
            ScaleType.FIT_CENTER,
            ScaleType.FIT_CENTER_BOUNDED,
            ScaleType.CROP_FIT_FIT_BOUNDED -> (getFrameWidth() ?: 0) to (getFrameHeight() ?: 0)
            ScaleType.CENTER_CROP -> width to height
        }
        return TextureViewRenderer(context)
            .apply {
                layoutParams = LayoutParams(rendererWidth, rendererHeight)
                setMirror(isMirrored)
                updateViewRendererMeasurements()
            }
    }

    private fun createRendererEventsListener() : RendererCommon.RendererEvents {
        logger.logCreateRendererEventsListener()
        return object : RendererCommon.RendererEvents {
            override fun onFirstFrameRendered() {
                logger.logOnFirstFrameRendered()
                renderEventsListener?.onFirstFrameRender()
            }
            // Rotation is passed along so the wrapper can account for it; onFirstFrameRender is
            // fired again here, so listeners also hear of every resolution change.
            override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
                setFrameSize(videoWidth, videoHeight, rotation)
                updateViewRendererMeasurements()
                renderEventsListener?.onFirstFrameRender()
            }
        }
    }

    private fun releaseViewRenderer() {
        logger.logReleaseViewRenderer()
        // Image is cleared and the renderer released before it is removed from the layout.
        viewRenderer?.clearImage()
        viewRenderer?.release()
        removeView(viewRenderer)
    }

    private fun updateViewRendererMeasurements() {
        scalableTextureViewWrapper?.updateViewRendererMeasurements()
    }

    private fun subscribeToChangeLayout() {
        // Removes any earlier listener first so repeated attaches do not stack listeners.
        unsubscribeFromChangeLayout()
        val peerView = this
        globalLayoutChangeListener = ViewTreeObserver.OnGlobalLayoutListener {
            peerView.updateViewRendererMeasurements()
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutChangeListener)
    }

    private fun unsubscribeFromChangeLayout() {
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutChangeListener)
        globalLayoutChangeListener = null
    }

    /**
     * True only while the hosting Activity is being recreated for a configuration change.
     */
    private val isChangingConfigurations: Boolean
        get() {
            val activity = context as? Activity
            return activity?.isChangingConfigurations ?: false
        }

    private fun setLastFrameListener(peer: Peer, consumerId: ConsumerId) {
        // Each rendered frame is stored on the peer under this consumer id, so a renderer
        // recreated later can start from the last frame via showLastFrame.
        viewRenderer?.setLastFrameListener(object : TextureViewRenderer.LastFrameListener {
            override fun onFrameRendering(videoFrame: VideoFrame) {
                peer.setLastVideoFrame(videoFrame, consumerId)
            }

        })
    }

    private fun showLastFrame(peer: Peer, consumerId: ConsumerId) {
        // Nothing is drawn when the peer has no stored frame for this consumer.
        val videoFrame = peer.getLastVideoFrame(consumerId) ?: return
        viewRenderer?.onLastFrame(videoFrame)
    }

    // Holds the renderer weakly so a track still referencing this sink does not keep the renderer alive
    class PeerViewVideoSink(viewRenderer: TextureViewRenderer) : VideoSink {
        private val viewRendererWeakReference = WeakReference(viewRenderer)
        override fun onFrame(videoFrame: VideoFrame) {
            // Once the renderer has been collected, frames are dropped without error.
            viewRendererWeakReference.get()?.onFrame(videoFrame)
        }
    }

    // Releases the renderer while the view is off screen and recreates it once it becomes visible again
    inner class HiddenViewRendererReleaser {
        /**
         * Starts false, so the first draw that finds the view attached and on screen triggers
         * initialization.
         */
        private var isVisible = false

        private var onDrawListener: ViewTreeObserver.OnDrawListener? = null

        fun updateState() {
            // Visible means attached to a window and judged on screen by ViewUtils.isInScreen.
            val isVisible = isAttachedToWindowInstant && ViewUtils.isInScreen(this@PeerView)
            // Acts only on a change, so frequent draw passes do not repeatedly create or release
            // the renderer.
            if (this.isVisible != isVisible) {
                this.isVisible = isVisible
                logger.logUpdateViewStateVisibilityIsChanged(isVisible)
                updateReleasedState()
            }
        }

        fun isVisibleOnScreen(): Boolean = isVisible

        private fun updateReleasedState() {
            // On show the renderer exists before listeners are told; on hide listeners are told
            // before it is released.
            if (isVisible) {
                ensureViewRendererInitialized()
                viewScreenVisibilityListener?.onViewBecomeVisibleOnScreen(this@PeerView)
                logger.logUpdateReleasedStateOnViewBecomeVisibleOnScreen()
            } else {
                viewScreenVisibilityListener?.onViewBecomeInvisibleOnScreen(this@PeerView)
                ensureViewRendererReleased()
                logger.logUpdateReleasedStateOnViewBecomeInvisibleOnScreen()
            }
        }

        fun start() {
            logger.logHiddenViewRendererReleaserStart()
            // Runs on every draw pass of the view tree, which is how scrolling off or onto the
            // screen is noticed.
            onDrawListener = ViewTreeObserver.OnDrawListener {
                updateState()
            }
            viewTreeObserver.addOnDrawListener(onDrawListener)
        }

        fun stop() {
            logger.logHiddenViewRendererReleaserStop()
            // The listener reference is kept, but start replaces it on the next attach.
            viewTreeObserver.removeOnDrawListener(onDrawListener)
        }
    }

    /**
     * Called on the first rendered frame and again on every resolution change.
     */
    interface PeerViewRenderEventsListener {
        fun onFirstFrameRender()
    }

    /**
     * Called with this PeerView whenever the releaser finds its on-screen visibility has changed.
     */
    interface ViewScreenVisibilityListener {
        fun onViewBecomeVisibleOnScreen(videoRenderer: VideoRenderer)
        fun onViewBecomeInvisibleOnScreen(videoRenderer: VideoRenderer)
    }
}
