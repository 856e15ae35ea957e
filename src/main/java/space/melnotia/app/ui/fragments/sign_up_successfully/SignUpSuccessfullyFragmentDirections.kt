/*
 * Builds the navigation actions that lead away from the sign-up-success screen. One action is
 * local and puts roomAlias plus an optional tariff plan into its Bundle. Every other factory
 * passes its arguments unchanged to MainGraphDirections for graph-wide actions. The private
 * constructor means callers use only the companion functions.
 */
package space.melnotia.app.ui.fragments.sign_up_successfully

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

class SignUpSuccessfullyFragmentDirections private constructor() {
  /**
   * This class is private, so callers get it only as NavDirections through the companion factory.
   */
  private data class ActionSignUpSuccessfullyToUserInfoInput(
    public val roomAlias: String,
    public val currentTariffPlan: TariffPlan? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_sign_up_successfully_to_user_info_input

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("roomAlias", this.roomAlias)
        // Picks the storage call by testing the TariffPlan class rather than the value, so a null
        // plan is still stored under the key. If TariffPlan is neither Parcelable nor
        // Serializable, the key is left out.
        if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
          result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
          result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
        }
        return result
      }
  }

  public companion object {
    public fun actionSignUpSuccessfullyToUserInfoInput(roomAlias: String,
        currentTariffPlan: TariffPlan? = null): NavDirections =
        ActionSignUpSuccessfullyToUserInfoInput(roomAlias, currentTariffPlan)

    public fun
        actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    public fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    public fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    public fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Uses LogoutCause.NONE when the caller passes no cause.
     */
    public fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    public fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    public fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    /**
     * Takes the same arguments as the local action above but uses the main graph's action instead
     * of action_sign_up_successfully_to_user_info_input.
     */
    public fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    public fun actionToWarning(message: String): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
