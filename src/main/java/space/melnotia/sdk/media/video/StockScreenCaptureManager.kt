/*
 * Builds the screen-sharing video source on top of PeerConnectionUtils. startScreenSharing takes
 * the media-projection permission result Intent and asks utils for a screen track in the given or
 * default format. It wraps that track, with the given or default layers as RTP encodings, in a
 * VideoSource labelled SCREEN_VIDEO. Format changes and stopping pass straight to utils.
 */
package space.melnotia.sdk.media.video

import android.content.Context
import android.content.Intent
import org.webrtc.RtpParameters
import space.melnotia.sdk.PeerConnectionUtils
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.video_layers.VideoSourceLayer

class StockScreenCaptureManager(
    private val context: Context,
    private val utils: PeerConnectionUtils
): ScreenCaptureManager {
    private companion object {
        /**
         * Default frame is portrait, 720 wide by 1080 high, at 12 fps.
         */
        const val DEFAULT_VIDEO_WIDTH_IN_PX = 720
        const val DEFAULT_VIDEO_HEIGHT_IN_PX = 1080
        const val DEFAULT_VIDEO_FRAMERATE = 12
        const val DEFAULT_VIDEO_TRACK_ID = "ARDAMSv0"
    }

    override fun changeScreenSharingOutputFormat(outputFormat: VideoOutputFormat) {
        utils.changeScreenVideoCaptureFormat(outputFormat)
    }

    fun startScreenSharing(
        videoOutputFormat: VideoOutputFormat?,
        videoSourceLayers: List<VideoSourceLayer>?,
        mediaProjectionPermissionResult: Intent
    ): VideoSource {
        val outputFormat = videoOutputFormat ?: getDefaultOutputFormat()
        val videoTrack = utils.createScreenVideoTrack(
            context = context,
            videoTrackId = DEFAULT_VIDEO_TRACK_ID,
            mediaProjectionPermissionResult = mediaProjectionPermissionResult,
            videoOutputFormat = outputFormat
        )

        // The track must be non-null, because !! throws otherwise; isMirrored keeps its default of
        // false.
        return VideoSource(
            videoTrack = videoTrack!!,
            label = MediaLabel.SCREEN_VIDEO,
            encodings = (videoSourceLayers ?: getDefaultVideoSourceLayers())
                .map { it.getRtpEncodingParameters() },
            outputFormat = outputFormat
        )
    }

    fun stopScreenSharing() {
        utils.stopScreenVideoCapture()
    }

    private fun getDefaultOutputFormat(): VideoOutputFormat = VideoOutputFormat(
        framerate = DEFAULT_VIDEO_FRAMERATE,
        size = VideoSize(
            width = DEFAULT_VIDEO_WIDTH_IN_PX,
            height = DEFAULT_VIDEO_HEIGHT_IN_PX
        )
    )

    /**
     * One active layer scaled down by 3, about 240x360 at the default size, capped at 90000 bps
     * and 30 fps, with a null networkPriority.
     */
    private fun getDefaultVideoSourceLayers(): List<VideoSourceLayer> = listOf(
        VideoSourceLayer(
            isActive = true,
            maxBitrate = 90000,
            maxFramerate = 30,
            scaleFactor = 3,
            networkPriority = null
        )
    )
}

/**
 * Same mapping as the camera file's helper: no rid, a null isActive means inactive, and
 * scaleFactor is the scale-down divisor.
 */
private fun VideoSourceLayer.getRtpEncodingParameters() = RtpParameters.Encoding(null, isActive ?: false, scaleFactor?.toDouble()).apply {
    maxBitrateBps = maxBitrate
    maxFramerate = this@getRtpEncodingParameters.maxFramerate
}
