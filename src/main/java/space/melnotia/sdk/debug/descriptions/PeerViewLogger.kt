/*
 * Debug-level trace messages for a peer video view: renderer setup and release, window attachment,
 * hidden-renderer releasing, and rendering of tracks and video sources. Every message carries a
 * peerView@<hex hash> marker that identifies the logged instance, and ObjectLogger tags it with
 * that instance's class name. Track and source methods add a payload built with payloadOf, while
 * the other methods send text only.
 */
package space.melnotia.sdk.debug.descriptions

import org.webrtc.VideoTrack
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.media.video.VideoSource
import space.melnotia.sdk.view.VideoRenderer

internal class PeerViewLogger(loggedObject: Any) : ObjectLogger(loggedObject) {

    /**
     * This is computed once from the object's hashCode; for example, hashCode 255 gives "ff", so
     * messages read peerView@ff. It tells apart instances of the same class in the log.
     */
    private val peerViewHashCode = Integer.toHexString(loggedObject.hashCode())

    fun logInitViewRenderer() {
        logDebug("initViewRenderer ${getPeerViewDescriptionForDebug()}")
    }

    fun logCreateViewRenderer() {
        logDebug("createViewRenderer ${getPeerViewDescriptionForDebug()}")
    }

    fun logCreateRendererEventsListener() {
        logDebug("createRendererEventsListener ${getPeerViewDescriptionForDebug()}")
    }

    fun logOnFirstFrameRendered() {
        logDebug("onFirstFrameRendered ${getPeerViewDescriptionForDebug()}")
    }

    fun logReleaseViewRenderer() {
        logDebug("releaseViewRenderer ${getPeerViewDescriptionForDebug()}")
    }

    /**
     * The fixed HiddenViewRendererReleaser::updateState prefix groups these messages, and the flag
     * prints as true or false.
     */
    fun logUpdateViewStateVisibilityIsChanged(isVisibleState: Boolean) {
        val description = "HiddenViewRendererReleaser::updateState -> " +
                "visibility is changed to $isVisibleState; " +
                getPeerViewDescriptionForDebug()

        logDebug(description)
    }

    /**
     * This method and the next differ only in the visible or invisible event name under the shared
     * updateReleasedState prefix.
     */
    fun logUpdateReleasedStateOnViewBecomeVisibleOnScreen() {
        val description = "HiddenViewRendererReleaser::updateReleasedState -> " +
                "onViewBecomeVisibleOnScreen; " +
                getPeerViewDescriptionForDebug()

        logDebug(description)
    }

    fun logUpdateReleasedStateOnViewBecomeInvisibleOnScreen() {
        val description = "HiddenViewRendererReleaser::updateReleasedState -> " +
                "onViewBecomeInvisibleOnScreen; " +
                getPeerViewDescriptionForDebug()

        logDebug(description)
    }

    fun logHiddenViewRendererReleaserStart() {
        logDebug(
            "HiddenViewRendererReleaser->start; " +
                    getPeerViewDescriptionForDebug()
        )
    }

    fun logHiddenViewRendererReleaserStop() {
        logDebug(
            "HiddenViewRendererReleaser->stop; " +
                    getPeerViewDescriptionForDebug()
        )
    }

    fun logOnAttachedToWindow() {
        logDebug("onAttachedToWindow -> ${getPeerViewDescriptionForDebug()}")
    }

    fun logOnDetachedFromWindow() {
        logDebug("onDetachedFromWindow -> ${getPeerViewDescriptionForDebug()}")
    }

    /**
     * The payload keys are peer, videoTrack and videoKind; kind() is the WebRTC track's kind
     * string.
     */
    fun logRenderPeerVideo(peer: Peer, track: VideoTrack) {
        logDebug(
            "renderPeerVideo -> ${getPeerViewDescriptionForDebug()}",
            payloadOf(
                "peer" to peer.id,
                "videoTrack" to track.getIdSafety(),
                "videoKind" to track.kind()
            )
        )
    }

    /**
     * videoTrack may be null, in which case the videoTrack and videoKind entries are passed to
     * payloadOf as null.
     */
    fun logStopRenderingPeerVideo(peer: Peer, videoTrack: VideoTrack?) {
        logDebug(
            "stopRenderingPeerVideo ->  ${getPeerViewDescriptionForDebug()}",
            payloadOf(
                "peer" to peer.id,
                "videoTrack" to videoTrack?.getIdSafety(),
                "videoKind" to videoTrack?.kind()
            )
        )
    }

    /**
     * Only the source's id is sent, under the videoSource key; the stop variant below uses the
     * same key.
     */
    fun logRenderVideoSource(source: VideoSource) {
        logDebug(
            "renderVideoSource -> ${getPeerViewDescriptionForDebug()}",
            payloadOf("videoSource" to source.id)
        )
    }

    fun logStopRenderingVideoSource(source: VideoSource) {
        logDebug(
            "stopRenderingVideoSource -> ${getPeerViewDescriptionForDebug()}",
            payloadOf("videoSource" to source.id)
        )
    }

    /**
     * hidingReason appears through its toString inside the message text.
     */
    fun logGetHidingReason(hidingReason: VideoRenderer.HidingReason) {
        logDebug(
            "getHidingReason -> hidingReason:$hidingReason; ${getPeerViewDescriptionForDebug()}",
        )
    }

    fun logRelease() {
        logDebug("release -> ${getPeerViewDescriptionForDebug()}")
    }

    fun logSetIsMirrored(isMirrored: Boolean) {
        logDebug("setIsMirrored -> isMirrored:$isMirrored; ${getPeerViewDescriptionForDebug()}")
    }

    fun logShowVideoTrack(track: VideoTrack) {
        logDebug(
            "showVideoTrack -> ${getPeerViewDescriptionForDebug()}",
            payloadOf("videoTrack" to track.getIdSafety())
        )
    }

    /**
     * A null track yields a null videoTrack value in the payload.
     */
    fun logRemoveVideoTrack(track: VideoTrack?) {
        logDebug(
            "removeVideoTrack -> ${getPeerViewDescriptionForDebug()}",
            payloadOf("videoTrack" to track?.getIdSafety())
        )
    }

    /**
     * These four messages report both outcomes of each ensure check: already or newly initialized,
     * and released or skipped because the renderer was not initialized.
     */
    fun logViewRenderIsAlreadyInitialized() {
        logDebug("ensureViewRendererInitialized -> viewRender is already initialized; ${getPeerViewDescriptionForDebug()}")
    }

    fun logViewRenderIsInitialized() {
        logDebug("ensureViewRendererInitialized -> viewRender is initialized; ${getPeerViewDescriptionForDebug()}")
    }

    fun logViewRenderReleased() {
        logDebug("ensureViewRendererReleased -> viewRender released; ${getPeerViewDescriptionForDebug()}")
    }

    fun logViewRenderCantBeReleasedCauseRenderNotInitialized() {
        logDebug("ensureViewRendererReleased -> viewRender can't be released cause is NOT initialized; ${getPeerViewDescriptionForDebug()}")
    }

    /**
     * This is the shared marker in every message; it depends only on the hash captured at
     * construction.
     */
    private fun getPeerViewDescriptionForDebug(): String {
        return "peerView@$peerViewHashCode"
    }
}
