/*
 * Builds the NavDirections used to leave the sign-up screen. Two private actions carry their own
 * action id and argument bundle. The other companion factories delegate to MainGraphDirections for
 * graph-wide actions. The private constructor means the class is never instantiated, so callers
 * use only the companion functions.
 */
package space.melnotia.app.ui.fragments.sign_up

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

class SignUpFragmentDirections private constructor() {
  private data class ActionSignUpToSignIn(
    val logoutCause: LogoutCause = LogoutCause.NONE
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_signUp_to_signIn

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The type of LogoutCause is checked at runtime. A Parcelable value is stored as a parcel,
        // otherwise a Serializable value is stored as a serializable, and if it is neither the
        // bundle has no logoutCause entry.
        if (Parcelable::class.java.isAssignableFrom(LogoutCause::class.java)) {
          result.putParcelable("logoutCause", this.logoutCause as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LogoutCause::class.java)) {
          result.putSerializable("logoutCause", this.logoutCause as Serializable)
        }
        return result
      }
  }

  private data class ActionSignUpToSignUpTarget(
    val email: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_sign_up_to_sign_up_target

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The destination must read the email under this exact key.
        result.putString("email", this.email)
        return result
      }
  }

  companion object {
    public fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    public fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    public fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    public fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * When callers omit a cause, LogoutCause.NONE is used, the same default as the local
     * sign-up-to-sign-in action.
     */
    public fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    public fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * A null space is passed unchanged to MainGraphDirections.
     */
    public fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    public fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    public fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)

    /**
     * Unlike actionToSignIn, this uses the local action id R.id.action_signUp_to_signIn rather
     * than the graph-wide action.
     */
    public fun actionSignUpToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        ActionSignUpToSignIn(logoutCause)

    public fun actionSignUpToSignUpTarget(email: String): NavDirections =
        ActionSignUpToSignUpTarget(email)
  }
}
