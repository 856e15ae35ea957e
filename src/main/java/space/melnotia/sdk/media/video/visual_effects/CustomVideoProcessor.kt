/*
 * Replaces the background of camera frames with a solid colour or a blur, using ML Kit selfie
 * segmentation to separate the person from the background. onFrameCaptured passes frames straight
 * to the sink when no effects are set; otherwise it queues them in a one-slot flow that a
 * coroutine collects one frame at a time. processFrame turns each frame into a bitmap, segments a
 * downscaled copy, composites the person over the chosen background and draws the result onto a
 * Surface owned by a SurfaceTextureHelper. The helper's listener, registered in onCapturerStarted,
 * turns what is drawn into texture frames for targetSink. blurIntensity and backgroundColor are
 * derived from visualEffects by applyVisualEffects and read during processing, and dispose tears
 * everything down.
 */
package space.melnotia.sdk.media.video.visual_effects

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.Log
import android.view.Surface
import androidx.core.graphics.drawable.toBitmap
import com.google.android.renderscript.Toolkit
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.SegmentationMask
import com.google.mlkit.vision.segmentation.Segmenter
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.webrtc.EglBase
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.YuvHelper

internal class CustomVideoProcessor(
    private var visualEffects: List<VisualEffect>,
    eglBase: EglBase
) : CameraVideoProcessor {
    /**
     * The helper's surface texture backs `surface`, so bitmaps drawn on that surface come back as
     * frames through the helper's listener.
     */
    private val surfaceTextureHelper =
        SurfaceTextureHelper.create(Random.nextInt().toString(), eglBase.eglBaseContext)
    private val surface: Surface = Surface(surfaceTextureHelper.surfaceTexture)
    private var targetSink: VideoSink? = null
    private var lastRotation = 0
    private var lastWidth = 0
    private var lastHeight = 0
    /**
     * No replay and one buffered slot: while the collector is busy with a frame, one more can wait
     * and tryEmit returns false for any further frame.
     */
    private val processFlow = MutableSharedFlow<VideoFrame>(0, 1, BufferOverflow.SUSPEND)
    private val bitmapShader = MaskedDrawableBitmapShader()
    private var blurIntensity: Int? = null
    /**
     * Width and height are divided by this before segmentation; for example, a 1280x720 frame is
     * segmented at 320x180 and the mask is then scaled back up.
     */
    private var scaleValue = 4
    private var backgroundColor: Int? = null

    private val segmenter: Segmenter
    private var job: Job? = null

    init {
        // Runs before processing starts, so blurIntensity and backgroundColor already match the
        // constructor's list.
        applyVisualEffects()
        val selfieSegmenterOptions = SelfieSegmenterOptions
            .Builder()
            .setDetectorMode(SelfieSegmenterOptions.STREAM_MODE)
            .setStreamModeSmoothingRatio(1f)
            .build()
        segmenter = Segmentation.getClient(
            selfieSegmenterOptions
        )
        job = CoroutineScope(Dispatchers.IO).launch {
            // collect waits for processFrame to return before taking the next frame, and
            // processFrame suspends until that frame is drawn, so frames never overlap.
            processFlow.collect { frameBuffer ->
                processFrame(frameBuffer)
            }
        }
    }

    override fun setSink(sink: VideoSink?) {
        targetSink = sink
    }

    override fun onCapturerStarted(success: Boolean) {
        if (success) {
            // Any existing listener is removed before a new one is registered, so a repeated start
            // replaces it.
            surfaceTextureHelper.stopListening()
            surfaceTextureHelper.startListening {
                // This is the only route by which processed frames reach the sink.
                targetSink?.onFrame(it)
            }
        }
    }

    override fun onCapturerStopped() {
        surfaceTextureHelper.stopListening()
    }

    override fun onFrameCaptured(frameBuffer: VideoFrame) {
        if (visualEffects.isEmpty()) {
            targetSink?.onFrame(frameBuffer)
        } else {
            // Retained before queuing, because processFrame releases it after conversion; a
            // dropped frame is released again at once.
            frameBuffer.retain()
            if (!processFlow.tryEmit(frameBuffer)) {
                frameBuffer.release()
            }
        }
    }

    override fun updateVisualEffects(videoEffects: List<VisualEffect>) {
        visualEffects = videoEffects
        // Recomputes the derived settings; an empty list makes onFrameCaptured pass frames through
        // unchanged.
        applyVisualEffects()
    }

    override fun dispose() {
        // The collector is cancelled first, so no new draws are posted while the segmenter,
        // pending handler messages, helper and surface are released in turn.
        job?.cancel()
        job = null
        segmenter.close()
        surfaceTextureHelper.handler.removeCallbacksAndMessages(null)
        surfaceTextureHelper.stopListening()
        surfaceTextureHelper.dispose()
        surface.release()
    }

    private suspend fun processFrame(frameBuffer: VideoFrame) {
        // A frame whose conversion yields null is skipped.
        val buffer = frameBuffer.buffer.toI420() ?: return
        val rotation = frameBuffer.rotation
        val bitmap = buffer.createBitmapFromVideoBuffer()
        buffer.release()
        frameBuffer.release()
        // Held until the segmented frame has been drawn, so frames are processed one at a time
        val latch = Mutex(locked = true)
        // With scaleValue of 1 or less, scaledBitmap is the same object as bitmap.
        val scaledBitmap = if (scaleValue > 1) {
            bitmap.createScaledBitmap()
        } else {
            bitmap
        }
        // Rotation 0 is used because the frame's rotation is applied later through
        // setFrameRotation.
        val inputImage = InputImage.fromBitmap(scaledBitmap, 0)

        segmenter
            .process(inputImage)
            .addOnSuccessListener { segmentationMask ->
                val createdMaskedBitmap = createMaskedBitmap(segmentationMask)
                // The mask has the segmenter's input size, so it is scaled up to the full-size
                // bitmap before it is combined with it.
                val maskedBitmap =
                    if (scaleValue > 1) {
                        createdMaskedBitmap.createUpScaledBitmap(bitmap)
                    } else {
                        createdMaskedBitmap
                    }
                bitmapShader.setMaskBitmap(maskedBitmap.extractAlpha())
                bitmapShader.setPictureBitmap(bitmap)
                val drawBitmap = bitmapShader.toBitmap()

                // A colour takes precedence over blur when both are set, and with neither the
                // original frame becomes the background. The blur runs on the small image and is
                // then scaled up.
                val background =
                    when {
                        backgroundColor != null -> {
                            scaledBitmap.createColorBackground()
                        }
                        blurIntensity != null -> {
                            scaledBitmap.createBlurBackground()
                        }
                        else -> bitmap
                    }
                val finalBackground = background.createUpScaledBitmap(bitmap)

                // The helper attaches this rotation to the frames it emits, so it is set only when
                // it changes.
                if (lastRotation != rotation) {
                    surfaceTextureHelper?.setFrameRotation(rotation)
                    lastRotation = rotation
                }

                // The texture buffer follows the drawn bitmap's size, and it is updated only when
                // the size changes.
                if (lastWidth != drawBitmap.width || lastHeight != drawBitmap.height) {
                    surfaceTextureHelper?.setTextureSize(drawBitmap.width, drawBitmap.height)
                    lastWidth = drawBitmap.width
                    lastHeight = drawBitmap.height
                }

                surfaceTextureHelper?.handler?.post {
                    // Drawing happens on the helper's handler thread: the background first, then
                    // the cut-out on top.
                    val canvas = surface.lockHardwareCanvas()
                    if (canvas != null) {
                        canvas.drawBitmap(finalBackground, Matrix(), Paint())
                        canvas.drawBitmap(drawBitmap, Matrix(), Paint())
                        surface.unlockCanvasAndPost(canvas)
                    }
                    bitmap.recycle()
                    scaledBitmap.recycle()
                    createdMaskedBitmap.recycle()
                    maskedBitmap.recycle()
                    finalBackground.recycle()
                    drawBitmap.recycle()
                    // Only after the frame is drawn and its bitmaps are recycled does processFrame
                    // resume and the next frame start.
                    latch.unlock()
                }
            }
            .addOnFailureListener {
                Log.e("CustomVideoProcessor", "failed to process frame!")
                // Unlocking here lets the collector go on to the next frame after a segmentation
                // failure.
                latch.unlock()
            }

        // The mutex was created locked, so this suspends until a success or failure listener
        // unlocks it.
        latch.lock()
    }

    private fun Bitmap.createUpScaledBitmap(targetBitmap: Bitmap) =
        Bitmap.createScaledBitmap(this, targetBitmap.width, targetBitmap.height, false)

    private fun createMaskedBitmap(segmentationMask: SegmentationMask) =
        Bitmap.createBitmap(
            segmentationMask.maskColorsFromByteBuffer(),
            segmentationMask.width,
            segmentationMask.height,
            Bitmap.Config.ARGB_8888
        )

    private fun Bitmap.createScaledBitmap(): Bitmap =
        Bitmap.createScaledBitmap(this, width / scaleValue, height / scaleValue, false)

    private fun VideoFrame.I420Buffer.createBitmapFromVideoBuffer(): Bitmap {
        val byteBuffer = ByteBuffer.allocateDirect(
            dataY.limit() + dataU.limit() + dataV.limit()
        )
        // Passing V as the first chroma plane interleaves V before U, which gives the NV21 layout
        // expected by YuvImage below.
        YuvHelper.I420ToNV12(
            dataY,
            strideY,
            dataV,
            strideV,
            dataU,
            strideU,
            byteBuffer,
            width,
            height
        )
        // The NV21 data is compressed to JPEG at quality 100 and decoded into a mutable bitmap.
        val yuvImage = YuvImage(byteBuffer.array(), ImageFormat.NV21, width, height, null)
        val out = ByteArrayOutputStream()
        yuvImage.compressToJpeg(Rect(0, 0, width, height), 100, out)
        val imageBytes = out.toByteArray()
        val size = out.size()
        val options = BitmapFactory.Options()
        options.inMutable = true
        return BitmapFactory.decodeByteArray(imageBytes, 0, size, options)
    }

    // Opaque pixels where the foreground confidence is above 0.3, transparent elsewhere
    private fun SegmentationMask.maskColorsFromByteBuffer(): IntArray {
        val colors = IntArray(width * height) {
            // Successive floats are read in row order, one per pixel, starting from the buffer's
            // current position. A value of 0.5 gives opaque black and 0.2 gives 0. Only the alpha
            // channel matters, because extractAlpha is used later.
            val alpha = buffer.float

            val fl = alpha.toDouble()
            if (fl > 0.3) {
                val red = 0
                val green = 0
                val blue = 0
                return@IntArray Color.argb(255, red, green, blue)
            }
            0
        }
        return colors
    }

    private fun Bitmap.createColorBackground(): Bitmap {
        // The fill has the size of the downscaled bitmap. The non-null assertion holds because
        // this is called only after backgroundColor was checked.
        val fillBitmap = Bitmap.createBitmap(
            this.width,
            this.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(fillBitmap)
        canvas.drawColor(backgroundColor!!)
        return fillBitmap
    }

    private fun Bitmap.createBlurBackground(): Bitmap {
        // Called only when blurIntensity is non-null, which the caller checks.
        return Toolkit.blur(
            this,
            blurIntensity!!
        )
    }

    private fun applyVisualEffects() {
        // Both values are reset first, so effects missing from the new list are turned off. When
        // the list holds several effects of one kind, the last one wins. Color.parseColor throws
        // IllegalArgumentException for a colour string it cannot parse.
        blurIntensity = null
        backgroundColor = null
        visualEffects.forEach {
            when (it) {
                is VisualEffect.BlurVisualEffect -> blurIntensity = it.blurIntensity
                is VisualEffect.BackgroundColorVisualEffect -> backgroundColor =
                    Color.parseColor(it.color)
            }
        }
    }
}
