/*
 * Sends visual-effects settings events to Firebase with the same names as VisualEffectsAppMetrica.
 * Toggle events build their parameters with FirebaseAnalyticsConverter, which is a separate
 * converter from the AppMetrica one, so the two backends may receive differently shaped data for
 * the same toggle.
 */
package space.melnotia.app.analytics.screens.visual_effects

import space.melnotia.app.analytics.converters.firebase.FirebaseAnalyticsConverter
import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object VisualEffectsFirebase {
    fun sendVisualEffectsDismissEvent() {
        FirebaseManager.sendEvent("ui_effects_settings_dismiss")
    }

    fun sendVisualEffectsResetEvent() {
        FirebaseManager.sendEvent("ui_effects_settings_reset")
    }

    fun sendVisualEffectsApplyEvent() {
        FirebaseManager.sendEvent("ui_effects_settings_apply")
    }

    fun sendVisualEffectsEnableBlurStateEvent(isEnabled: Boolean) {
        // Blur and background share this converter, so only the event name distinguishes the two
        // toggles in Firebase.
        val eventData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        FirebaseManager.sendEvent("ui_effects_enable_blur", eventData)
    }

    fun sendVisualEffectsEnableBackgroundStateEvent(isEnabled: Boolean) {
        val eventData = FirebaseAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        FirebaseManager.sendEvent("ui_effects_enable_background", eventData)
    }
}
