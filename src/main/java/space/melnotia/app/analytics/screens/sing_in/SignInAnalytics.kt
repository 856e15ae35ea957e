/*
 * Screen-level entry point for sign-in and sign-out events. Each call forwards only to
 * SignInAppMetrica.
 */
package space.melnotia.app.analytics.screens.sing_in

object SignInAnalytics {
    fun sendSignInEvent() {
        SignInAppMetrica.sendSignInEvent()
    }

    fun sendSignOutEvent() {
        SignInAppMetrica.sendSignOutEvent()
    }
}
