/*
 * Each function returns a NavDirections that pairs an action id with an argument Bundle. Actions
 * without arguments use ActionOnlyNavDirections, whose bundle is empty, and the one action with an
 * argument has its own private class. Callers see only the NavDirections type.
 */
package space.melnotia.app.ui.fragments.sign_in

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * Navigation actions from the sign-in screen: its own actions to password recovery, sign-up and
 * the sign-up target, and the main graph's global actions.
 */
class SignInFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same email are equal; the class is private, so it is
   * built only through actionSignInToSignUpTarget.
   */
  private data class ActionSignInToSignUpTarget(
    val email: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_sign_in_to_sign_up_target

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the argument name the destination reads.
      result.putString("email", this.email)
      return result
    }
  }

  companion object {
    fun actionSignInToPasswordRecovery(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signIn_to_password_recovery)

    fun actionSignInToSignUp(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signIn_to_signUp)

    /**
     * The email is passed on as given, without any checks here.
     */
    fun actionSignInToSignUpTarget(email: String): NavDirections =
        ActionSignInToSignUpTarget(email)

    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * NONE by default, matching the value SignInFragmentArgs uses when the argument is absent.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
