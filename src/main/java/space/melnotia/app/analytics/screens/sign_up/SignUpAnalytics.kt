/*
 * Screen-level entry point for sign-up events. Each call forwards only to SignUpAppMetrica.
 */
package space.melnotia.app.analytics.screens.sign_up

object SignUpAnalytics {
    fun sendSignUpAttemptEvent() {
        SignUpAppMetrica.sendSignUpAttemptEvent()
    }

    fun sendSignUpEvent() {
        SignUpAppMetrica.sendSignUpEvent()
    }
}
