package space.melnotia.app.ui.fragments.password_recovery

/**
 * One-off effects of the password recovery screen.
 */
sealed interface PasswordRecoveryScreenEvent {
    /**
     * The fragment handles this by popping the back stack.
     */
    data object ShowSignIn : PasswordRecoveryScreenEvent
    data class ShowErrorMessage(val message: String) : PasswordRecoveryScreenEvent
}
