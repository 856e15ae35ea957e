/*
 * Builds local WebRTC tracks and owns the native objects behind them. One PeerConnectionFactory is
 * built on first use and reused; every audio track shares one AudioSource. Each video track is
 * backed by a VideoCapture bundle that startCapture makes, stored per VideoSourceType or as the
 * single screen capture. Stopping a track's video means stopping that bundle. dispose stops every
 * capture before it releases the audio source and the factory that made them.
 */
package space.melnotia.sdk

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionFactory
import org.webrtc.ScreenCapturerAndroid
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoTrack
import space.melnotia.sdk.media.video.CameraPosition
import space.melnotia.sdk.media.video.VideoOutputFormat
import space.melnotia.sdk.media.video.visual_effects.CameraVideoProcessor
import space.melnotia.sdk.media.video.visual_effects.CustomVideoProcessor
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

/**
 * Makes the local tracks over one PeerConnectionFactory: the microphone's audio track, the camera's
 * video track (one capture per source type, its frames going through the visual effects
 * processor) and the screen's video track.
 */
class PeerConnectionUtils internal constructor(private val eglBaseHolder: EglBaseHolder) {

    /**
     * Built on the first getFactory call and kept until dispose; every source and track here comes
     * from it.
     */
    private var factory: PeerConnectionFactory? = null
    /**
     * Made on the first createAudioTrack call and reused by later ones; only dispose releases it.
     */
    private var audioSource: AudioSource? = null
    /**
     * Holds at most one running capture per source type; stopCameraVideoCapture removes an entry
     * as it stops it.
     */
    private val cameraCaptures = mutableMapOf<VideoSourceType, VideoCapture>()
    /**
     * The single screen capture, or null when none runs.
     */
    private var screenCapture: VideoCapture? = null

    /**
     * preferredCameraName, once switchCamera sets it, wins over this face; setPreferCameraFace
     * clears the name so the face applies again.
     */
    private var preferredCameraFace = CameraPosition.FRONT
    private var preferredCameraName: String? = null

    fun setPreferCameraFace(cameraPosition: CameraPosition) {
        preferredCameraFace = cameraPosition
        preferredCameraName = null
    }

    fun createAudioTrack(context: Context, id: String): AudioTrack? {
        val factory = getFactory()
        // Built with empty MediaConstraints only when no source exists yet, so every returned
        // track reads the same source.
        val source = audioSource ?: factory.createAudioSource(MediaConstraints()).also { audioSource = it }
        return factory.createAudioTrack(id, source)
    }

    internal fun createCameraVideoTrack(
        context: Context,
        videoTrackId: String,
        videoOutputFormat: VideoOutputFormat,
        visualEffects: List<VisualEffect>,
        videoSourceType: VideoSourceType
    ): VideoTrack? {
        // A source type holds one capture at a time; a new track replaces the previous capture.
        stopCameraVideoCapture(videoSourceType)
        // Uses Camera2 where the device supports it, else Camera1.
        val enumerator = createCameraEnumerator(context)
        // Returns null when no camera exists or no capturer can be made for the name; the old
        // capture of this type is already stopped by then.
        val cameraName = preferredCameraName ?: findCameraName(enumerator) ?: return null
        val capturer = enumerator.createCapturer(cameraName, null) ?: return null
        // Each camera capture gets its own processor, kept in the VideoCapture so
        // updateVisualEffects can reach it and stop can dispose it.
        val processor = CustomVideoProcessor(visualEffects, eglBaseHolder.instance)
        val capture = startCapture(context, capturer, processor, videoOutputFormat, isScreencast = false)
        cameraCaptures[videoSourceType] = capture
        // The track wraps the capture's source; the capture stays in the map until it is replaced,
        // stopped or disposed.
        return getFactory().createVideoTrack(videoTrackId, capture.videoSource)
    }

    fun createScreenVideoTrack(
        context: Context,
        videoTrackId: String,
        mediaProjectionPermissionResult: Intent,
        videoOutputFormat: VideoOutputFormat
    ): VideoTrack? {
        // Only one screen capture is kept, so the old one is stopped first.
        stopScreenVideoCapture()
        val capturer = ScreenCapturerAndroid(
            mediaProjectionPermissionResult,
            object : MediaProjection.Callback() {
                // When the system ends the projection, the screen capture is stopped and cleared.
                override fun onStop() {
                    stopScreenVideoCapture()
                }
            }
        )
        // With no processor, screen frames reach the source unchanged; isScreencast also picks the
        // screencast kind of video source.
        val capture = startCapture(context, capturer, null, videoOutputFormat, isScreencast = true)
        screenCapture = capture
        return getFactory().createVideoTrack(videoTrackId, capture.videoSource)
    }

    /**
     * Every running camera capture switches; later camera tracks open the same camera.
     */
    fun switchCamera(handler: CameraVideoCapturer.CameraSwitchHandler, cameraName: String) {
        // Stored so the next createCameraVideoTrack opens this camera instead of searching by
        // face.
        preferredCameraName = cameraName
        // The safe cast skips any capture whose capturer is not a CameraVideoCapturer.
        cameraCaptures.values.forEach {
            (it.capturer as? CameraVideoCapturer)?.switchCamera(handler, cameraName)
        }
    }

    internal fun updateVisualEffects(visualEffects: List<VisualEffect>, videoSourceType: VideoSourceType) {
        // Does nothing when no capture runs for this source type.
        cameraCaptures[videoSourceType]?.processor?.updateVisualEffects(visualEffects)
    }

    internal fun stopCameraVideoCapture(videoSourceType: VideoSourceType) {
        // Because the entry is removed first, a second call for the same type finds nothing and
        // does nothing.
        cameraCaptures.remove(videoSourceType)?.stop()
    }

    fun changeScreenVideoCaptureFormat(outputFormat: VideoOutputFormat) {
        // Applies only while a screen capture runs; otherwise nothing happens.
        screenCapture?.capturer?.changeCaptureFormat(
            outputFormat.size.width,
            outputFormat.size.height,
            outputFormat.framerate
        )
    }

    fun stopScreenVideoCapture() {
        // After the first call screenCapture is null, so later calls do nothing.
        screenCapture?.stop()
        screenCapture = null
    }

    fun dispose() {
        // Captures are stopped before the factory is disposed, because their sources came from it.
        cameraCaptures.values.forEach { it.stop() }
        cameraCaptures.clear()
        stopScreenVideoCapture()
        audioSource?.dispose()
        audioSource = null
        // Any later create call builds a new factory through getFactory.
        factory?.dispose()
        factory = null
    }

    private fun getFactory(): PeerConnectionFactory {
        factory?.let { return it }
        val eglBaseContext = eglBaseHolder.instance.eglBaseContext
        // The encoder, the decoder and each SurfaceTextureHelper all use the same EGL context.
        return PeerConnectionFactory.builder()
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBaseContext))
            .createPeerConnectionFactory()
            .also { factory = it }
    }

    private fun createCameraEnumerator(context: Context): CameraEnumerator =
        if (Camera2Enumerator.isSupported(context)) {
            Camera2Enumerator(context)
        } else {
            Camera1Enumerator()
        }

    /**
     * The first camera facing the preferred way, else the first camera of all.
     */
    private fun findCameraName(enumerator: CameraEnumerator): String? {
        val names = enumerator.deviceNames
        // With BACK preferred on a device whose only cameras face front, no name matches and the
        // first device name is used. An empty list gives null.
        return names.firstOrNull {
            when (preferredCameraFace) {
                CameraPosition.FRONT -> enumerator.isFrontFacing(it)
                CameraPosition.BACK -> enumerator.isBackFacing(it)
            }
        } ?: names.firstOrNull()
    }

    private fun startCapture(
        context: Context,
        capturer: VideoCapturer,
        processor: CameraVideoProcessor?,
        videoOutputFormat: VideoOutputFormat,
        isScreencast: Boolean
    ): VideoCapture {
        // Each capture gets its own capture thread, named by kind, on the shared EGL context.
        val surfaceTextureHelper = SurfaceTextureHelper.create(
            if (isScreencast) "ScreenCaptureThread" else "CameraCaptureThread",
            eglBaseHolder.instance.eglBaseContext
        )
        val videoSource = getFactory().createVideoSource(isScreencast)
        // A null processor leaves frames unprocessed, as screen capture needs.
        videoSource.setVideoProcessor(processor)
        // initialize must come before startCapture. After that, frames pass from the capturer
        // through the observer into the source, and through the processor when one is set.
        capturer.initialize(surfaceTextureHelper, context.applicationContext, videoSource.capturerObserver)
        capturer.startCapture(
            videoOutputFormat.size.width,
            videoOutputFormat.size.height,
            videoOutputFormat.framerate
        )
        return VideoCapture(capturer, surfaceTextureHelper, videoSource, processor)
    }

    private class VideoCapture(
        val capturer: VideoCapturer,
        val surfaceTextureHelper: SurfaceTextureHelper,
        val videoSource: org.webrtc.VideoSource,
        val processor: CameraVideoProcessor?
    ) {
        /**
         * Stops capturing before disposing the capturer and the source, and disposes the texture
         * helper last because frames arrived through it.
         */
        fun stop() {
            capturer.stopCapture()
            capturer.dispose()
            videoSource.dispose()
            processor?.dispose()
            surfaceTextureHelper.dispose()
        }
    }
}
