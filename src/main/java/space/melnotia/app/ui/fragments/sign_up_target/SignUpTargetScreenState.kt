/*
 * Initial carries no data, while Loading and Success both hold SignUpTargetScreenData, so the data
 * stays available during loading too.
 */
package space.melnotia.app.ui.fragments.sign_up_target

import space.melnotia.app.ui.data.entities.sign_up_target.SignUpTargetScreenData

sealed interface SignUpTargetScreenState {
  data object Initial : SignUpTargetScreenState

  data class Loading(val data: SignUpTargetScreenData) : SignUpTargetScreenState

  data class Success(val data: SignUpTargetScreenData) : SignUpTargetScreenState
}
