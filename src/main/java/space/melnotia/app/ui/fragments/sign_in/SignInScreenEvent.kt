package space.melnotia.app.ui.fragments.sign_in

import space.melnotia.app.data.entities.sign_in.LogoutCause

/**
 * One-off effects of the sign-in screen.
 */
sealed interface SignInScreenEvent {
    /**
     * Sent after a successful sign-in, and on resume when the user is already authorized as a
     * regular user.
     */
    data object ShowUserSignedIn : SignInScreenEvent

    /**
     * The signed-in user has no name yet and is sent on to enter one, with their email.
     */
    data class ShowUserInputName(val email: String) : SignInScreenEvent

    /**
     * Why the user arrived at sign-in; null when no cause is known.
     */
    data class ShowLogoutCause(val logoutCause: LogoutCause?) : SignInScreenEvent

    /**
     * Sent only when no field error explains the failure.
     */
    data class ShowErrorMessage(val message: String) : SignInScreenEvent
}
