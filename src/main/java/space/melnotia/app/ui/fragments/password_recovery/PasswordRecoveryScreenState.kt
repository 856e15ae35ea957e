package space.melnotia.app.ui.fragments.password_recovery

import space.melnotia.app.ui.data.entities.password_recovery.PasswordRecoveryScreenData

/**
 * PasswordRecovery shows the email form; once the request is sent, PasswordRecovered shows the
 * sent message with the seconds left until the return to sign-in.
 */
sealed interface PasswordRecoveryScreenState {
    /**
     * Only the first value; init replaces it, and the fragment draws nothing for it.
     */
    data object Initial : PasswordRecoveryScreenState
    /**
     * Loading keeps the last data so the form stays filled behind the loader.
     */
    data class Loading(val data: PasswordRecoveryScreenData) : PasswordRecoveryScreenState
    data class PasswordRecovery(val data: PasswordRecoveryScreenData) : PasswordRecoveryScreenState
    data class PasswordRecovered(val data: PasswordRecoveryScreenData) : PasswordRecoveryScreenState
}
