/*
 * Names the two kinds of effect that VisualEffect variants carry.
 */
package space.melnotia.sdk.media.video.visual_effects

enum class VisualEffectType {
    BLUR, BACKGROUND_COLOR
}
