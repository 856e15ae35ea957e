package space.melnotia.app.ui.fragments.sign_in

import space.melnotia.app.ui.data.entities.sign_in.SignInScreenData

/**
 * Loading and Success both carry screen data so the form stays filled while a request runs;
 * Initial has none.
 */
sealed interface SignInScreenState {
    /**
     * Only until init replaces it with Success.
     */
    data object Initial : SignInScreenState
    data class Loading(val data: SignInScreenData) : SignInScreenState
    data class Success(val data: SignInScreenData) : SignInScreenState
}
