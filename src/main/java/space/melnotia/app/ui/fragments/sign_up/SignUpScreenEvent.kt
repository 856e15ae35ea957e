package space.melnotia.app.ui.fragments.sign_up

/**
 * One-off effects of the sign-up screen: the signed-up user moves on with their email, a failed
 * automatic sign-in leads to the sign-in screen, and a general error is shown as a message.
 */
sealed interface SignUpScreenEvent {
    data class ShowUserSignedUp(val email: String) : SignUpScreenEvent
    /**
     * Carries no data, so one shared object serves every emission.
     */
    data object ShowSignIn : SignUpScreenEvent
    data class ShowErrorMessage(val message: String) : SignUpScreenEvent
}
