/*
 * States of the screen: Initial holds no data, while Loading and Success both carry
 * SignUpAdditionalTargetScreenData, so that data is available in either state.
 */
package space.melnotia.app.ui.fragments.sign_up_additional_target

import space.melnotia.app.ui.data.entities.sign_up_additional_target.SignUpAdditionalTargetScreenData

sealed interface SignUpAdditionalTargetScreenState {
    data object Initial : SignUpAdditionalTargetScreenState

    data class Loading(val data: SignUpAdditionalTargetScreenData) : SignUpAdditionalTargetScreenState

    data class Success(val data: SignUpAdditionalTargetScreenData) : SignUpAdditionalTargetScreenState
}
