/*
 * Creates the navigation actions that leave the sign-up target screen, each pairing an action id
 * with a Bundle of arguments. Two private data classes build this screen's own actions. They write
 * their arguments under fixed keys, which the destination must read back by the same names. The
 * companion is the only way to get instances. Its remaining factories hand off to
 * MainGraphDirections for actions shared across the graph, so those go through whatever that class
 * builds.
 */
package space.melnotia.app.ui.fragments.sign_up_target

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.sign_up.TargetUse
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * The private constructor means the class itself is never instantiated, and callers use only the
 * companion factories.
 */
class SignUpTargetFragmentDirections private constructor() {
  /**
   * As a data class it compares by userName and targetUse, so two actions built with the same
   * arguments are equal.
   */
  private data class ActionSignUpTargetToSignUpAdditionalTarget(
    val userName: String,
    val targetUse: TargetUse
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_sign_up_target_to_sign_up_additional_target

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("userName", this.userName)
        // The Parcelable check comes first, so a TargetUse implementing both interfaces is stored
        // as Parcelable; an enum lands in the Serializable branch.
        if (Parcelable::class.java.isAssignableFrom(TargetUse::class.java)) {
          result.putParcelable("targetUse", this.targetUse as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TargetUse::class.java)) {
          result.putSerializable("targetUse", this.targetUse as Serializable)
        } else {
          // This is thrown when the arguments are read, not when the action is built, so a bad
          // TargetUse type shows up only on navigation.
          throw UnsupportedOperationException(TargetUse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionSignUpTargetToSpaces(
    val space: Space? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_sign_up_target_to_spaces

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
          // A null space is still written under the "space" key, stored as null.
          result.putParcelable("space", this.space as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
          // If Space is neither Parcelable nor Serializable, the key is silently left out here,
          // unlike the throw in the other action.
          result.putSerializable("space", this.space as Serializable?)
        }
        return result
      }
  }

  companion object {
    public fun actionSignUpTargetToSignUpAdditionalTarget(userName: String, targetUse: TargetUse):
        NavDirections = ActionSignUpTargetToSignUpAdditionalTarget(userName, targetUse)

    public fun actionSignUpTargetToSpaces(space: Space? = null): NavDirections =
        ActionSignUpTargetToSpaces(space)

    public fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    public fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    public fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    public fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Leaving the argument out passes LogoutCause.NONE on to the shared action.
     */
    public fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    public fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    public fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    public fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    public fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
