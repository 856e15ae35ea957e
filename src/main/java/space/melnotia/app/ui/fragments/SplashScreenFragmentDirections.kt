/*
 * Navigation directions for the splash destination. Two splash-specific actions pack their
 * arguments into a Bundle. The companion also exposes global actions by forwarding them to
 * MainGraphDirections. Each NavDirections pairs an action id with the argument Bundle handed to
 * the destination. The class cannot be instantiated, so only the companion functions are used.
 */
package space.melnotia.app.ui.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import java.io.Serializable

import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class SplashScreenFragmentDirections private constructor() {
  /**
   * A data class, so two directions with equal arguments compare equal.
   */
  private data class ActionSplashToSignUpTarget(
    val email: String,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splash_to_sign_up_target

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The key "email" has to match the argument name the sign-up destination reads.
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionSplashToSignIn(
    val logoutCause: LogoutCause = LogoutCause.NONE,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splash_to_sign_in

    override fun getArguments(): Bundle {
        val result = Bundle()
        // LogoutCause is stored as a Parcelable if its class implements Parcelable, otherwise as a
        // Serializable. If it implements neither, the Bundle comes back without "logoutCause".
        if (Parcelable::class.java.isAssignableFrom(LogoutCause::class.java)) {
          result.putParcelable("logoutCause", this.logoutCause as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LogoutCause::class.java)) {
          result.putSerializable("logoutCause", this.logoutCause as Serializable)
        }
        return result
      }
  }

  companion object {
    fun actionSplashToSignUpTarget(email: String): NavDirections =
        ActionSplashToSignUpTarget(email)

    fun actionSplashToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        ActionSplashToSignIn(logoutCause)

    /**
     * The functions from here on wrap global actions from MainGraphDirections, so the splash can
     * reach those destinations without actions of its own.
     */
    fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)

    fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    /**
     * showSignIn calls this global action with the default NONE rather than actionSplashToSignIn.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    /**
     * showUserSpaces calls this without an argument, so lastVisitedSpace is null there. A last
     * visited space is opened by a separate navigate call instead.
     */
    fun actionToSpaces(lastVisitedSpace: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(lastVisitedSpace)
  }
}
