/*
 * Manages the local camera, screen capture and audio, and keeps the current channel session,
 * connecting the two asynchronously. Media sources started while no session exists, or while it is
 * STOPPED, are queued in pendingMediaSources. When connectToChannel's session creation succeeds,
 * the queue is drained into session.start. Session creation and teardown run in coroutineScope on
 * the SDK dispatcher, while delegate callbacks, hardware disposal and track disposal run on the
 * main thread. destroy cancels pending work, disposes the session and then the hardware, notifies
 * the caller, and finally cancels the scope for good.
 */
package space.melnotia.sdk.engine

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import space.melnotia.sdk.EglBaseHolder
import space.melnotia.sdk.Failure
import space.melnotia.sdk.PeerConnectionUtils
import space.melnotia.sdk.Result
import space.melnotia.sdk.SDKEventThreadHolder
import space.melnotia.sdk.Success
import space.melnotia.sdk.android.AudioManager
import space.melnotia.sdk.channel.ChannelFactory
import space.melnotia.sdk.channel.ChannelId
import space.melnotia.sdk.channel.ChannelSession
import space.melnotia.sdk.channel.ChannelSessionDelegate
import space.melnotia.sdk.channel.ChannelSessionStatus
import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.Role
import space.melnotia.sdk.entities.video_layers.VideoSourceLayer
import space.melnotia.sdk.extensions.disableAndDispose
import space.melnotia.sdk.media.MediaSource
import space.melnotia.sdk.media.audio.AudioRouter
import space.melnotia.sdk.media.audio.AudioSource
import space.melnotia.sdk.media.audio.StockAudioRouter
import space.melnotia.sdk.media.video.CameraManager
import space.melnotia.sdk.media.video.ScreenCaptureManager
import space.melnotia.sdk.media.video.StockCameraManager
import space.melnotia.sdk.media.video.StockScreenCaptureManager
import space.melnotia.sdk.media.video.VideoOutputFormat
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.media.video.visual_effects.VideoSourceType
import space.melnotia.sdk.media.video.visual_effects.VisualEffect
import space.melnotia.sdk.permissions.PermissionsChecker
import space.melnotia.sdk.view.VideoRenderer

internal class StockMelnoTiaEngine(
    private val context: Context,
    private val appCredentials: AppCredentials,
) : MelnoTiaEngine {

    /**
     * Written only while holding the pendingMediaSources monitor in connectToChannel, and set to
     * null by disposeSoftwareDependencies; null means that new sources are queued and stopped
     * tracks are disposed by the engine.
     */
    private var channelSession: ChannelSession? = null

    override var delegate: MelnoTiaEngineDelegate? = null

    private val eglBaseHolder = EglBaseHolder()
    /**
     * Shared by the camera, screen capture and audio managers, and disposed after them in
     * disposeHardwareDependencies.
     */
    private val utils = PeerConnectionUtils(eglBaseHolder)
    private val audioManager = AudioManager(context)
    private val stockCameraManager = StockCameraManager(context, utils)
    private val stockScreenCaptureManager = StockScreenCaptureManager(context, utils)
    private val stockAudioRouter = StockAudioRouter(context, audioManager, utils)

    /**
     * Its own monitor also guards the switch of channelSession, so that queueing and draining
     * cannot interleave with the arrival of a new session.
     */
    private val pendingMediaSources = mutableListOf<MediaSource>()

    /**
     * Bound to the SDK event dispatcher; it is also passed to each session it creates, so those
     * sessions' coroutines stop when destroy cancels it.
     */
    private val coroutineScope = CoroutineScope(with(SDKEventThreadHolder) { Dispatchers.SDK })

    companion object {
        private const val TAG = "StockMelnoTiaEngine"
    }

    init {
        // Paired with onMelnoTiaEngineDestroyed, which is the last hardware step of destroy.
        eglBaseHolder.onMelnoTiaEngineCreated()
    }

    override val cameraManager: CameraManager
        get() = stockCameraManager

    override val screenCaptureManager: ScreenCaptureManager
        get() = stockScreenCaptureManager

    override val audioRouter: AudioRouter
        get() = stockAudioRouter

    /**
     * Returns at once; on success, successAction is posted to the main thread, and on failure the
     * error goes to delegate.engineFailed instead.
     */
    override fun connectToChannel(
        channelId: ChannelId,
        participantId: String?,
        role: Role,
        signalingToken: String?,
        peerId: PeerId?,
        appData: JSONObject?,
        delegate: ChannelSessionDelegate?,
        successAction: (session: ChannelSession) -> Unit,
    ) {
        createStockChannelSession(
            channelId = channelId,
            participantId = participantId,
            role = role,
            signalingToken = signalingToken,
            peerId = peerId,
            appData = appData,
        ) { session ->
            val previousSession = channelSession
            // Swapping the session and draining the queue under one lock means a concurrent
            // addMediaSourceToChannelSession either queues before the drain, and is included, or
            // sees the new session.
            val pendingSources = synchronized(pendingMediaSources) {
                channelSession = session
                takePendingMediaSources()
            }
            // A replaced session is disposed in its own coroutine; the identity check keeps the
            // session just stored from being disposed.
            if (previousSession != null && previousSession !== session) {
                coroutineScope.launch { previousSession.dispose() }
            }
            // The caller's delegate is attached before start, so events raised while starting
            // reach it.
            session.setDelegate(delegate)
            runOnUIThread { successAction(session) }
            // Pending sources are handed over only after the session is stored in channelSession,
            // so sources started from here on go straight to the session. A source added between
            // creation and the hand-over is still queued and included.
            session.start(pendingSources)
        }
    }

    override fun destroy(delegate: MelnoTiaEngineDestroyDelegate?) {
        // Cancels an in-flight session creation or disconnect first; the teardown launched next is
        // a new child and is not affected.
        coroutineScope.coroutineContext.cancelChildren()
        coroutineScope.launch {
            // Detaching the delegate stops session callbacks while the session is being disposed.
            channelSession?.setDelegate(null)

            disposeSoftwareDependencies()
            disposeHardwareDependencies()

            withContext(Dispatchers.Main) {
                delegate?.onDestroyed()
            }
            // Running after hardware disposal and the onDestroyed callback keeps EGL alive until
            // the engine's resources are released.
            eglBaseHolder.onMelnoTiaEngineDestroyed()
            // Any later launch on this scope is cancelled immediately, so the engine cannot be
            // reused after destroy.
            coroutineScope.cancel()
        }
    }

    override fun disconnectFromChannel() {
        coroutineScope.launch {
            // Disconnecting disposes only the session; the camera, audio router and utils stay
            // alive for another connectToChannel.
            if (channelSession != null) {
                disposeSoftwareDependencies()
            } else {
                notifyAboutEngineError(MelnoTiaEngineError.SessionIsNotInitialized)
            }
        }
    }

    override fun updateVisualEffects(
        visualEffects: List<VisualEffect>,
        videoSourceType: VideoSourceType,
    ) {
        stockCameraManager.updateVisualEffects(visualEffects, videoSourceType)
    }

    override fun startCameraVideoSource(
        videoOutputFormat: VideoOutputFormat?,
        videoSourceLayers: List<VideoSourceLayer>?,
        visualEffects: List<VisualEffect>,
        videoSourceType: VideoSourceType,
    ): VideoSource? {
        // A denied permission is reported to the delegate, and null is returned instead of
        // throwing.
        if (PermissionsChecker.isCameraPermissionDenied(context)) {
            notifyAboutEngineError(MelnoTiaEngineError.CameraPermissionDenied)
            return null
        }
        val videoSource = stockCameraManager.startCamera(
            videoOutputFormat = videoOutputFormat,
            videoSourceLayers = videoSourceLayers,
            visualEffects = visualEffects,
            videoSourceType = videoSourceType,
        )
        // A VISUAL_EFFECT_SETTINGS camera stream is returned for local use only and is never
        // published or queued.
        if (videoSourceType != VideoSourceType.VISUAL_EFFECT_SETTINGS) {
            addMediaSourceToChannelSession(videoSource)
        }
        return videoSource
    }

    override fun startScreenSharingVideoSource(
        videoOutputFormat: VideoOutputFormat?,
        videoSourceLayers: List<VideoSourceLayer>?,
        mediaProjectionPermissionResult: Intent,
    ): VideoSource {
        val videoSource = stockScreenCaptureManager.startScreenSharing(
            videoOutputFormat,
            videoSourceLayers,
            mediaProjectionPermissionResult,
        )
        addMediaSourceToChannelSession(videoSource)
        return videoSource
    }

    override fun startAudioSource(): AudioSource? {
        if (PermissionsChecker.isRecordAudioPermissionDenied(context)) {
            notifyAboutEngineError(MelnoTiaEngineError.RecordAudioPermissionDenied)
            return null
        }
        val audioSource = stockAudioRouter.createAudioSource()
        addMediaSourceToChannelSession(audioSource)
        return audioSource
    }

    override fun stopMediaSource(mediaSource: MediaSource, videoSourceType: VideoSourceType) {
        synchronized(pendingMediaSources) {
            // Dropped from the queue by id, so a source stopped before connecting is not started
            // by a later connectToChannel.
            pendingMediaSources.removeIf { it.id == mediaSource.id }
        }
        // Only camera and screen video sources stop capture hardware here; audio and other sources
        // are handled only by the track path below.
        when (mediaSource) {
            is VideoSource -> when (mediaSource.label) {
                MediaLabel.CAMERA -> stockCameraManager.stopCamera(videoSourceType)
                MediaLabel.SCREEN_VIDEO -> stockScreenCaptureManager.stopScreenSharing()
                else -> Unit
            }

            else -> Unit
        }
        // Snapshot so that the null check and the call use the same session even if connect or
        // disconnect swaps it.
        val localChannelSession = channelSession
        if (localChannelSession != null) {
            localChannelSession.removeMediaSource(mediaSource)
        } else {
            // With no session to own the track, the engine disables and disposes it itself on the
            // main thread.
            runOnUIThread {
                mediaSource.mediaStreamTrack.disableAndDispose()
            }
        }
    }

    /**
     * The four rendering methods pass straight to the renderer; the engine keeps no rendering
     * state.
     */
    override fun stopRemoteVideoRendering(
        peer: Peer,
        label: MediaLabel,
        renderer: VideoRenderer,
    ) {
        renderer.stopRenderingPeerVideo(peer, label)
    }

    override fun startRemoteVideoRendering(
        peer: Peer,
        label: MediaLabel,
        renderer: VideoRenderer,
    ) {
        renderer.renderPeerVideo(peer, label)
    }

    override fun stopLocalVideoRendering(
        source: VideoSource,
        renderer: VideoRenderer,
    ) {
        renderer.stopRenderingVideoSource(source)
    }

    override fun startLocalVideoRendering(
        source: VideoSource,
        renderer: VideoRenderer,
    ) {
        renderer.renderVideoSource(source)
    }

    private fun createStockChannelSession(
        channelId: ChannelId,
        participantId: String?,
        role: Role,
        signalingToken: String?,
        peerId: PeerId?,
        appData: JSONObject?,
        successAction: (session: ChannelSession) -> Unit,
    ) {
        // Runs on the SDK dispatcher; a Failure never calls successAction and is forwarded to the
        // delegate.
        coroutineScope.launch {
            val result = createStockChannelSession(
                channelId = channelId,
                participantId = participantId,
                role = role,
                signalingToken = signalingToken,
                peerId = peerId,
                appData = appData,
            )
            when (result) {
                is Success -> {
                    logD("StockChannelSession created")
                    // successAction runs on the SDK dispatcher, so connectToChannel's callback
                    // does its own posting to the main thread.
                    successAction(result.value)
                }

                is Failure -> {
                    logE("Failed to create StockChannelSession with error: ${result.error.name}")
                    notifyAboutEngineError(result.error)
                }
            }
        }
    }

    /**
     * Supplies the engine's audioManager, credentials and scope, so every session shares
     * engine-owned resources.
     */
    private suspend fun createStockChannelSession(
        channelId: ChannelId,
        participantId: String?,
        role: Role,
        signalingToken: String?,
        peerId: PeerId?,
        appData: JSONObject?,
    ): Result<ChannelSession, MelnoTiaEngineError> = ChannelFactory.createStockChannelSession(
        channelId = channelId,
        participantId = participantId,
        role = role,
        signalingToken = signalingToken,
        peerId = peerId,
        appData = appData,
        audioManager = audioManager,
        appCredentials = appCredentials,
        coroutineScope = coroutineScope,
    )

    /**
     * For example, a camera started before connectToChannel finds channelSession null, is queued
     * here, and is then passed to session.start once the session is created.
     */
    private fun addMediaSourceToChannelSession(mediaSource: MediaSource) = synchronized(pendingMediaSources) {
        val localChannelSession = channelSession
        if (localChannelSession == null || localChannelSession.status == ChannelSessionStatus.STOPPED) {
            pendingMediaSources.add(mediaSource)
        } else {
            localChannelSession.addMediaSource(mediaSource)
        }
    }

    /**
     * Must be called while holding the pendingMediaSources monitor; the copy is taken before
     * clear, so the returned list is unaffected by later adds.
     */
    private fun takePendingMediaSources(): List<MediaSource> {
        val mediaSources = pendingMediaSources.toList()
        pendingMediaSources.clear()
        return mediaSources
    }

    private suspend fun disposeSoftwareDependencies() {
        // Runs in the engine scope's context, so a cancelled scope also stops the disposal.
        withContext(coroutineScope.coroutineContext) {
            logD("Disposing software dependencies")
            channelSession?.dispose()
            // Cleared after dispose, so later sources queue and later stops dispose their own
            // tracks.
            channelSession = null
        }
    }

    private suspend fun disposeHardwareDependencies() {
        // Hardware managers are disposed on the main thread, with utils disposed last because both
        // managers were built with it.
        withContext(Dispatchers.Main) {
            logD("Disposing hardware dependencies")
            stockCameraManager.dispose()
            stockAudioRouter.dispose()
            utils.dispose()
        }
    }

    private fun notifyAboutEngineError(error: MelnoTiaEngineError) {
        // The delegate is read when the posted block runs, so a delegate set or cleared in the
        // meantime is the one notified.
        runOnUIThread { delegate?.engineFailed(error) }
    }

    private fun logD(message: String) {
        // The hashCode prefix tells apart log lines from separate engine instances.
        LDSDKLogger.logDebug(TAG, "${hashCode()} $message")
    }

    private fun logE(message: String) {
        LDSDKLogger.logError(TAG, "${hashCode()} $message")
    }

    private fun runOnUIThread(action: () -> Unit) {
        // A fresh main-thread scope not tied to coroutineScope, so posted callbacks still run
        // after destroy cancels the engine scope.
        CoroutineScope(Dispatchers.Main).launch {
            action()
        }
    }
}
