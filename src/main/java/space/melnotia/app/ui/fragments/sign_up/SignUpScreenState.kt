/*
 * Sign-up screen states: Initial carries no data, while Loading and Success both carry the current
 * SignUpScreenData.
 */
package space.melnotia.app.ui.fragments.sign_up

import space.melnotia.app.ui.data.entities.sign_up.SignUpScreenData

sealed interface SignUpScreenState {
    data object Initial : SignUpScreenState
    data class Loading(val data: SignUpScreenData) : SignUpScreenState
    data class Success(val data: SignUpScreenData) : SignUpScreenState

}
