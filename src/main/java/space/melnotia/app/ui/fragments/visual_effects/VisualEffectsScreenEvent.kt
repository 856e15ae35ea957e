/*
 * One-off outcomes of the visual-effects screen: an effect was applied, an effect was reset, or
 * the screen was closed.
 */
package space.melnotia.app.ui.fragments.visual_effects

sealed interface VisualEffectsScreenEvent {
    data object VideoEffectApplied : VisualEffectsScreenEvent
    data object VideoEffectReset : VisualEffectsScreenEvent
    data object VideoEffectClose : VisualEffectsScreenEvent
}
