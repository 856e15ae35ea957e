/*
 * Defines the engine contract for joining a channel and handling media around it: camera,
 * screen-capture and audio sources, local and remote video rendering, visual effects and teardown.
 * Camera, screen capture and audio routing managers are exposed as read-only properties. The
 * caller hands started sources back to stopMediaSource and to local rendering, while remote video
 * is addressed by peer and label instead. The delegate type receives failures as
 * MelnoTiaEngineError values.
 */
package space.melnotia.sdk.engine

import android.content.Intent
import org.json.JSONObject
import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.channel.ChannelSession
import space.melnotia.sdk.channel.ChannelSessionDelegate
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.entities.video_layers.VideoSourceLayer
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.audio.AudioRouter
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.video.CameraManager
import space.melnotia.sdk.media.video.ScreenCaptureManager
import space.melnotia.sdk.media.video.VideoOutputFormat
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect
import space.melnotia.sdk.view.VideoRenderer

interface MelnoTiaEngine {
    /**
     * Nullable, so the engine can exist with no failure listener set.
     */
    var delegate: MelnoTiaEngineDelegate?

    val cameraManager: CameraManager
    val screenCaptureManager: ScreenCaptureManager
    val audioRouter: AudioRouter

    /**
     * Returns nothing, so the ChannelSession reaches the caller only through successAction;
     * appData and delegate default to null.
     */
    fun connectToChannel(
        channelId: ChannelId,
        participantId: String?,
        role: Role,
        signalingToken: String?,
        peerId: PeerId?,
        appData: JSONObject? = null,
        delegate: ChannelSessionDelegate? = null,
        successAction: (session: ChannelSession) -> Unit
    )
    fun disconnectFromChannel()

    /**
     * Result is nullable, unlike screen sharing's, so callers must handle null.
     */
    fun startCameraVideoSource(
        videoOutputFormat: VideoOutputFormat?,
        videoSourceLayers: List<VideoSourceLayer>?,
        visualEffects: List<VisualEffect>,
        videoSourceType: VideoSourceType,
    ): VideoSource?
    fun startScreenSharingVideoSource(
        videoOutputFormat: VideoOutputFormat?,
        videoSourceLayers: List<VideoSourceLayer>?,
        mediaProjectionPermissionResult: Intent,
    ): VideoSource
    /**
     * Nullable result, like the camera source.
     */
    fun startAudioSource(): AudioSource?

    fun stopMediaSource(mediaSource: MediaSource, videoSourceType: VideoSourceType)

    /**
     * Stopping takes the same source and renderer pair.
     */
    fun startLocalVideoRendering(source: VideoSource, renderer: VideoRenderer)
    fun stopLocalVideoRendering(source: VideoSource, renderer: VideoRenderer)

    /**
     * Remote video is chosen by peer plus MediaLabel, not by a source object.
     */
    fun startRemoteVideoRendering(peer: Peer, label: MediaLabel, renderer: VideoRenderer)
    fun stopRemoteVideoRendering(peer: Peer, label: MediaLabel, renderer: VideoRenderer)

    fun updateVisualEffects(visualEffects: List<VisualEffect>, videoSourceType: VideoSourceType)

    /**
     * The destroy delegate may be null.
     */
    fun destroy(delegate: MelnoTiaEngineDestroyDelegate?)
}
