/*
 * Maps each visual-effects analytics screen event to the matching VisualEffectsAnalytics call.
 * handle is the only public entry point, and each private helper makes exactly one call. No state
 * is kept between events, so calls can arrive in any order.
 */
package space.melnotia.app.ui.fragments.visual_effects

import space.melnotia.app.analytics.screens.visual_effects.VisualEffectsAnalytics

internal object VisualEffectsAnalyticsEventsHandler {

    /**
     * The when covers every subtype of the sealed interface, so a new subtype needs its own branch
     * here. The two toggle events forward their isEnabled flag, while the rest send an event with
     * no arguments.
     */
    fun handle(event: VisualEffectsAnalyticsScreenEvent) {
        when (event) {
            is VisualEffectsAnalyticsScreenEvent.Dismiss -> {
                sendVisualEffectsDismissEvent()
            }
            is VisualEffectsAnalyticsScreenEvent.Reset -> {
                sendVisualEffectsResetEvent()
            }
            is VisualEffectsAnalyticsScreenEvent.Apply -> {
                sendVisualEffectsApplyEvent()
            }
            is VisualEffectsAnalyticsScreenEvent.EnableBlurState -> {
                sendVisualEffectsEnableBlurStateEvent(event)
            }
            is VisualEffectsAnalyticsScreenEvent.EnableBackgroundState -> {
                sendVisualEffectsEnableBackgroundStateEvent(event)
            }
        }
    }

    private fun sendVisualEffectsDismissEvent() {
        VisualEffectsAnalytics.sendVisualEffectsDismissEvent()
    }

    private fun sendVisualEffectsResetEvent() {
        VisualEffectsAnalytics.sendVisualEffectsResetEvent()
    }

    private fun sendVisualEffectsApplyEvent() {
        VisualEffectsAnalytics.sendVisualEffectsApplyEvent()
    }

    /**
     * Passes the flag unchanged, so enabling and disabling blur are both reported through this one
     * call.
     */
    private fun sendVisualEffectsEnableBlurStateEvent(event: VisualEffectsAnalyticsScreenEvent.EnableBlurState) {
        VisualEffectsAnalytics.sendVisualEffectsEnableBlurStateEvent(event.isEnabled)
    }

    private fun sendVisualEffectsEnableBackgroundStateEvent(event: VisualEffectsAnalyticsScreenEvent.EnableBackgroundState) {
        VisualEffectsAnalytics.sendVisualEffectsEnableBackgroundStateEvent(event.isEnabled)
    }
}
