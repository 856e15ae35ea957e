/*
 * Names the two video sources: visual-effect settings or the camera.
 */
package space.melnotia.sdk.media.video.visual_effects

enum class VideoSourceType {
    VISUAL_EFFECT_SETTINGS, CAMERA
}
