/*
 * Adds updating the active visual effects and releasing resources to the WebRTC VideoProcessor
 * contract.
 */
package space.melnotia.sdk.media.video.visual_effects

import org.webrtc.VideoProcessor

interface CameraVideoProcessor : VideoProcessor {
    fun updateVisualEffects(videoEffects: List<VisualEffect>)

    fun dispose()
}
