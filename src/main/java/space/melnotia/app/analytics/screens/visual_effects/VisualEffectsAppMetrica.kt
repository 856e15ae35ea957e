/*
 * Sends visual-effects settings events to AppMetrica. Button events go out as bare names. The blur
 * and background toggles first turn the boolean into event data with AppMetricaAnalyticsConverter
 * and then send that data with the event name.
 */
package space.melnotia.app.analytics.screens.visual_effects

import space.melnotia.app.analytics.converters.app_metrica.AppMetricaAnalyticsConverter
import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object VisualEffectsAppMetrica {
    fun sendVisualEffectsDismissEvent() {
        AppMetricaManager.sendEvent("ui_effects_settings_dismiss")
    }

    fun sendVisualEffectsResetEvent() {
        AppMetricaManager.sendEvent("ui_effects_settings_reset")
    }

    fun sendVisualEffectsApplyEvent() {
        AppMetricaManager.sendEvent("ui_effects_settings_apply")
    }

    fun sendVisualEffectsEnableBlurStateEvent(isEnabled: Boolean) {
        // Both toggles use the same converter call, so in the recorded data only the event name
        // tells blur apart from background.
        val eventData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        AppMetricaManager.sendEvent("ui_effects_enable_blur", eventData)
    }

    fun sendVisualEffectsEnableBackgroundStateEvent(isEnabled: Boolean) {
        val eventData = AppMetricaAnalyticsConverter.convertToAvailabilityDataForEvent(isEnabled)
        AppMetricaManager.sendEvent("ui_effects_enable_background", eventData)
    }
}
