package space.melnotia.sdk.media.video.visual_effects

/**
 * Internal to the SDK, unlike the public visual effect types in this package.
 */
internal enum class VideoSourceType {
    VISUAL_EFFECT_SETTINGS, CAMERA
}
