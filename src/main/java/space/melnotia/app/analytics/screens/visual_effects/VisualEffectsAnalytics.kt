/*
 * Fans each visual-effects settings event out to Firebase and then AppMetrica. The dismiss, reset
 * and apply events carry no data. The two toggle events pass the on/off state through unchanged,
 * and each backend converts it into its own parameter format.
 */
package space.melnotia.app.analytics.screens.visual_effects

object VisualEffectsAnalytics {
    fun sendVisualEffectsDismissEvent() {
        VisualEffectsFirebase.sendVisualEffectsDismissEvent()
        VisualEffectsAppMetrica.sendVisualEffectsDismissEvent()
    }

    fun sendVisualEffectsResetEvent() {
        VisualEffectsFirebase.sendVisualEffectsResetEvent()
        VisualEffectsAppMetrica.sendVisualEffectsResetEvent()
    }

    fun sendVisualEffectsApplyEvent() {
        VisualEffectsFirebase.sendVisualEffectsApplyEvent()
        VisualEffectsAppMetrica.sendVisualEffectsApplyEvent()
    }

    /**
     * Both backends receive the same isEnabled value, so a call with false records the blur switch
     * turned off in each of them.
     */
    fun sendVisualEffectsEnableBlurStateEvent(isEnabled: Boolean) {
        VisualEffectsFirebase.sendVisualEffectsEnableBlurStateEvent(isEnabled)
        VisualEffectsAppMetrica.sendVisualEffectsEnableBlurStateEvent(isEnabled)
    }

    fun sendVisualEffectsEnableBackgroundStateEvent(isEnabled: Boolean) {
        VisualEffectsFirebase.sendVisualEffectsEnableBackgroundStateEvent(isEnabled)
        VisualEffectsAppMetrica.sendVisualEffectsEnableBackgroundStateEvent(isEnabled)
    }
}
