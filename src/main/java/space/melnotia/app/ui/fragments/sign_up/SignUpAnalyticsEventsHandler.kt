/*
 * Maps each sign-up screen analytics event to its analytics call. The sign-in event goes to
 * SignInAnalytics, not SignUpAnalytics. The object holds no state, so calls may come in any order.
 */
package space.melnotia.app.ui.fragments.sign_up

import space.melnotia.app.analytics.screens.sign_up.SignUpAnalytics
import space.melnotia.app.analytics.screens.sing_in.SignInAnalytics

internal object SignUpAnalyticsEventsHandler {

    fun handle(event: SignUpAnalyticsScreenEvent) {
        // The when covers every subtype of the sealed interface, so adding an event subtype forces
        // a new branch here.
        when(event) {
            is SignUpAnalyticsScreenEvent.SignUpAttempt -> sendSingUpAttemptEvent()
            is SignUpAnalyticsScreenEvent.SignUp -> sendSignUpEvent()
            is SignUpAnalyticsScreenEvent.SignIn -> sendSignInEvent()
        }
    }

    private fun sendSingUpAttemptEvent() {
        SignUpAnalytics.sendSignUpAttemptEvent()
    }

    private fun sendSignUpEvent() {
        SignUpAnalytics.sendSignUpEvent()
    }

    private fun sendSignInEvent() {
        SignInAnalytics.sendSignInEvent()
    }
}
