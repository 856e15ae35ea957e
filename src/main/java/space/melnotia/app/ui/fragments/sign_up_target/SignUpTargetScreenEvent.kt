/*
 * These are the events the sign-up target screen acts on: show an error text, go to the additional
 * target step, or open the user's spaces.
 */
package space.melnotia.app.ui.fragments.sign_up_target

import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.space.Space

sealed interface SignUpTargetScreenEvent {
  data class ShowErrorMessage(val message: String) : SignUpTargetScreenEvent

  data class ShowAdditionalTarget(val userName: String, val targetUse: TargetUse) :
      SignUpTargetScreenEvent

  /**
   * The space may be null, matching the optional space argument of actionSignUpTargetToSpaces.
   */
  data class ShowUserSpaces(val space: Space?) : SignUpTargetScreenEvent
}
