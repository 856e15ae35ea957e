/*
 * Closed set of analytics events that the sign-up screen reports, consumed by
 * SignUpAnalyticsEventsHandler.handle.
 */
package space.melnotia.app.ui.fragments.sign_up

sealed interface SignUpAnalyticsScreenEvent {
    data object SignUpAttempt : SignUpAnalyticsScreenEvent
    data object SignUp : SignUpAnalyticsScreenEvent
    data object SignIn : SignUpAnalyticsScreenEvent
}
