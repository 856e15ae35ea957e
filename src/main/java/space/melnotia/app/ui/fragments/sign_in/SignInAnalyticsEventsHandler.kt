package space.melnotia.app.ui.fragments.sign_in

import space.melnotia.app.analytics.screens.sing_in.SignInAnalytics

/**
 * Maps sign-in screen events to analytics calls; it holds no state, so every event is sent once
 * per handle call.
 */
internal object SignInAnalyticsEventsHandler {

    fun handle(event: SignInAnalyticsScreenEvent) {
        // Exhaustive over the sealed event type, so a new event needs a branch here.
        when (event) {
            is SignInAnalyticsScreenEvent.SignIn -> sendSignInEvent()
        }
    }

    private fun sendSignInEvent() {
        SignInAnalytics.sendSignInEvent()
    }
}
