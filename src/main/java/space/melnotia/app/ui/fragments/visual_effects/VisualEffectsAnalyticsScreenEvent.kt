/*
 * Lists the analytics actions on the visual-effects screen. Only the blur and background toggles
 * carry data, an isEnabled flag.
 */
package space.melnotia.app.ui.fragments.visual_effects

sealed interface VisualEffectsAnalyticsScreenEvent {
    data object Dismiss : VisualEffectsAnalyticsScreenEvent
    data class EnableBlurState(val isEnabled: Boolean) : VisualEffectsAnalyticsScreenEvent
    data class EnableBackgroundState(val isEnabled: Boolean) : VisualEffectsAnalyticsScreenEvent
    data object Reset : VisualEffectsAnalyticsScreenEvent
    data object Apply : VisualEffectsAnalyticsScreenEvent
}
