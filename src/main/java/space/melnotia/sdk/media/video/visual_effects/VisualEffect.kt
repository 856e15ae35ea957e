/*
 * A closed set of visual effects; each variant fixes its own type and carries one setting.
 */
package space.melnotia.sdk.media.video.visual_effects

sealed class VisualEffect(
    open val type: VisualEffectType
) {

    data class BackgroundColorVisualEffect(
        @Transient override val type: VisualEffectType = VisualEffectType.BACKGROUND_COLOR,
        val color: String
    ) : VisualEffect(type)

    data class BlurVisualEffect(
        @Transient override val type: VisualEffectType = VisualEffectType.BLUR,
        val blurIntensity: Int
    ) : VisualEffect(type)
}
