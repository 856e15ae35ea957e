/*
 * Sends the sign-up attempt and success events to AppMetrica. Each is a fixed event name with no
 * attached data, so an attempt can be counted against a success.
 */
package space.melnotia.app.analytics.screens.sign_up

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object SignUpAppMetrica {
    fun sendSignUpAttemptEvent() {
        AppMetricaManager.sendEvent(eventName = "user:register:attempt")
    }

    fun sendSignUpEvent() {
        AppMetricaManager.sendEvent(eventName = "user:register:success")
    }
}
