/*
 * Builds and controls the camera video source on top of PeerConnectionUtils. At construction it
 * maps each facing to a device name from the WebRTC camera enumerator, initialises the mediasoup
 * client and tells utils to prefer the front camera. startCamera asks utils for a camera track in
 * the given or default format. It turns the given or default simulcast layers into RTP encodings
 * and returns both in a VideoSource. A switch updates currentCameraPosition at once and gives
 * utils a handler, which reports the requested facing to the delegate on the main dispatcher or
 * restores the previous facing on error.
 */
package space.melnotia.sdk.media.video

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.mediasoup.droid.MediasoupClient
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.RtpParameters
import space.melnotia.sdk.PeerConnectionUtils
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.video_layers.VideoSourceLayer
import space.melnotia.sdk.entities.video_layers.VideoSourceLayerNetworkPriority
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect

class StockCameraManager(
    private val context: Context,
    private val utils: PeerConnectionUtils
): CameraManager {
    private companion object {
        const val DEFAULT_VIDEO_WIDTH_IN_PX = 1280
        const val DEFAULT_VIDEO_HEIGHT_IN_PX = 720
        const val DEFAULT_VIDEO_FRAMERATE = 12
        const val DEFAULT_VIDEO_TRACK_ID = "ARDAMSv0"

        val DEFAULT_CAMERA_POSITION = CameraPosition.FRONT
    }

    override var delegate: CameraManagerDelegate? = null

    /**
     * Set before a switch completes and restored on switch error, so it shows the requested
     * camera, not necessarily the one now capturing.
     */
    override var currentCameraPosition: CameraPosition = DEFAULT_CAMERA_POSITION
        private set

    /**
     * Built once at construction; a facing with no device is absent from the map, and switching to
     * that facing does nothing.
     */
    private val cameraNameByPosition: Map<CameraPosition, String> = getCameraNameByPositionMap()

    /**
     * Runs after the property initialisers above, so currentCameraPosition is already FRONT when
     * it is passed to utils.
     */
    init {
        MediasoupClient.initialize(context)
        utils.setPreferCameraFace(currentCameraPosition)
    }

    override fun updatePreferred(cameraPosition: CameraPosition) {
        switchCameraToPosition(cameraPosition)
    }

    /**
     * Reads the already-updated position, so two quick flips go FRONT, BACK, FRONT even if the
     * first switch has not finished.
     */
    override fun flipCamera() {
        when(currentCameraPosition) {
            CameraPosition.BACK -> updatePreferred(CameraPosition.FRONT)
            CameraPosition.FRONT -> updatePreferred(CameraPosition.BACK)
            else -> Unit
        }
    }

    fun updateVisualEffects(visualEffects: List<VisualEffect>, videoSourceType: VideoSourceType) {
        utils.updateVisualEffects(visualEffects, videoSourceType)
    }

    fun startCamera(
        videoOutputFormat: VideoOutputFormat?,
        videoSourceLayers: List<VideoSourceLayer>?,
        visualEffects: List<VisualEffect>,
        videoSourceType: VideoSourceType
    ): VideoSource {
        val mediaLabel = MediaLabel.CAMERA
        val outputFormat = videoOutputFormat ?: getDefaultOutputFormat()
        val videoTrack = utils.createCameraVideoTrack(
            context = context,
            videoTrackId = DEFAULT_VIDEO_TRACK_ID,
            videoOutputFormat = outputFormat,
            visualEffects = visualEffects,
            videoSourceType = videoSourceType
        )

        val encodingParameters = (videoSourceLayers ?: getDefaultVideoSourceLayers())
            .map { it.getRtpEncodingParameters() }

        // The track must be non-null, because !! throws otherwise. Mirroring is fixed from the
        // facing at start time and is true only for FRONT.
        return VideoSource(
            videoTrack = videoTrack!!,
            label = mediaLabel,
            encodings = encodingParameters,
            outputFormat = outputFormat,
            isMirrored = currentCameraPosition == CameraPosition.FRONT
        )
    }

    fun stopCamera(videoSourceType: VideoSourceType) {
        utils.stopCameraVideoCapture(videoSourceType)
    }

    /**
     * Only detaches the delegate; capture is stopped through stopCamera, and any switch result
     * that arrives later reaches no delegate.
     */
    fun dispose() {
        delegate = null
    }

    private fun switchCameraToPosition(cameraPosition: CameraPosition) {
        // A facing with no enumerated device returns here, leaving the position unchanged and the
        // delegate uncalled.
        val cameraName = cameraNameByPosition[cameraPosition] ?: return
        // The position is updated before the switch result is known (a camera that is not
        // capturing gives none) and put back if the switch fails.
        val previousCameraPosition = currentCameraPosition
        currentCameraPosition = cameraPosition
        val cameraSwitchHandler = object: CameraVideoCapturer.CameraSwitchHandler {
            // Reports the requested cameraPosition captured by this closure, not a facing derived
            // from isFrontFacing, and does so on the main dispatcher.
            override fun onCameraSwitchDone(isFrontFacing: Boolean) {
                runOnUIThread {
                    delegate?.cameraManagerSwitchedCamera(
                        cameraManager = this@StockCameraManager,
                        cameraPosition = cameraPosition
                    )
                }
            }

            // A failed switch makes no delegate call; only the printed trace and the restored
            // position record it.
            override fun onCameraSwitchError(error: String?) {
                Exception(error).printStackTrace()
                currentCameraPosition = previousCameraPosition
            }
        }

        utils.switchCamera(cameraSwitchHandler, cameraName)
    }

    private fun runOnUIThread(action: () -> Unit) {
        CoroutineScope(Dispatchers.Main).launch {
            action.invoke()
        }
    }

    /**
     * Uses Camera2 when supported, else Camera1, and keeps the first back-facing and first
     * front-facing name. Example: names "0" (back), "1" (front), "2" (back) give BACK="0" and
     * FRONT="1", and the loop breaks before checking "2".
     */
    private fun getCameraNameByPositionMap(): Map<CameraPosition, String> {
        val cameraEnumerator: CameraEnumerator = if (Camera2Enumerator.isSupported(context)) {
            Camera2Enumerator(context)
        } else {
            Camera1Enumerator()
        }

        val resultMap = mutableMapOf<CameraPosition, String>()
        for (cameraName in cameraEnumerator.deviceNames) {
            if (cameraName == null) continue
            val hasBackCameraFromMap = resultMap.containsKey(CameraPosition.BACK)
            val hasFrontCameraFromMap = resultMap.containsKey(CameraPosition.FRONT)
            if (hasBackCameraFromMap && hasFrontCameraFromMap) break

            if (!hasBackCameraFromMap && cameraEnumerator.isBackFacing(cameraName)) {
                resultMap[CameraPosition.BACK] = cameraName
            } else if (!hasFrontCameraFromMap && cameraEnumerator.isFrontFacing(cameraName)) {
                resultMap[CameraPosition.FRONT] = cameraName
            }
        }

        return resultMap
    }

    private fun getDefaultOutputFormat(): VideoOutputFormat = VideoOutputFormat(
        framerate = DEFAULT_VIDEO_FRAMERATE,
        size = VideoSize(
            width = DEFAULT_VIDEO_WIDTH_IN_PX,
            height = DEFAULT_VIDEO_HEIGHT_IN_PX
        )
    )

    /**
     * Three layers scaled down by 6, 2 and 1, which at the 1280x720 default gives about 213x120,
     * 640x360 and 1280x720. Only the smallest layer starts active.
     */
    private fun getDefaultVideoSourceLayers(): List<VideoSourceLayer> = listOf(
        VideoSourceLayer(
            isActive = true,
            maxBitrate = 150000,
            maxFramerate = DEFAULT_VIDEO_FRAMERATE,
            scaleFactor = 6,
            networkPriority = VideoSourceLayerNetworkPriority.MEDIUM
        ),
        VideoSourceLayer(
            isActive = false,
            maxBitrate = 200000,
            maxFramerate = 18,
            scaleFactor = 2,
            networkPriority = VideoSourceLayerNetworkPriority.MEDIUM
        ),
        VideoSourceLayer(
            isActive = false,
            maxBitrate = 700000,
            maxFramerate = 18,
            scaleFactor = 1,
            networkPriority = VideoSourceLayerNetworkPriority.MEDIUM
        )
    )
}

/**
 * Maps a layer to an RTP encoding with no rid. A null isActive becomes inactive, scaleFactor
 * becomes the resolution scale-down divisor (null leaves it unset), and maxBitrate and
 * maxFramerate are copied. networkPriority is not carried over.
 */
private fun VideoSourceLayer.getRtpEncodingParameters() = RtpParameters.Encoding(null, isActive ?: false, scaleFactor?.toDouble()).apply {
    maxBitrateBps = maxBitrate
    maxFramerate = this@getRtpEncodingParameters.maxFramerate
}
