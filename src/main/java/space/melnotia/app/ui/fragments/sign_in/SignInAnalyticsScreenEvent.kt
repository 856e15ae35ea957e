/*
 * Analytics events of sign-in; SignIn is sent after a successful request.
 */
package space.melnotia.app.ui.fragments.sign_in

sealed interface SignInAnalyticsScreenEvent {
    data object SignIn : SignInAnalyticsScreenEvent
}
