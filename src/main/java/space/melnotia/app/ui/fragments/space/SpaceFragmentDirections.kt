/*
 * Builds the NavDirections the space screen hands to its NavController. Each private action class
 * pairs a destination id from R.id with a Bundle of arguments, and outside this class the
 * companion functions are the only way to create them. The actionTo… functions and
 * actionPopUpToMeetingRoom delegate to MainGraphDirections, so those actions and their arguments
 * come from the main graph instead of this class. The argument key strings written into each
 * Bundle must match the names the target screens read back.
 */
package space.melnotia.app.ui.fragments.space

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
import space.melnotia.app.ui.data.entities.room_settings.RoomSettingsData

/**
 * Navigation actions from the space screen: room creation, room settings, the sign-up success
 * screen and entering a room, plus the main graph's global actions.
 */
class SpaceFragmentDirections private constructor() {
  private data class ActionSpaceToCreateRoom(
    val spaceId: String,
    val currentTariffPlan: TariffPlan? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_space_to_create_room

    /**
     * The suppression covers the casts below; each cast runs only in the branch whose
     * isAssignableFrom check has shown that TariffPlan implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("spaceId", this.spaceId)
      // The tariff plan is stored as Parcelable or as Serializable, depending on which interface
      // TariffPlan turns out to implement at runtime. If it implements neither, the key is left
      // out without an error, unlike the room settings action. A null plan is still written under
      // its key as a null value.
      if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
      }
      return result
    }
  }

  private data class ActionSpaceToRoomSettings(
    val roomSettingsData: RoomSettingsData
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_space_to_room_settings

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // RoomSettingsData is a required argument, so if it implements neither interface,
      // getArguments throws UnsupportedOperationException when the action is used instead of
      // leaving the argument out.
      if (Parcelable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
        result.putParcelable("roomSettingsData", this.roomSettingsData as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RoomSettingsData::class.java)) {
        result.putSerializable("roomSettingsData", this.roomSettingsData as Serializable)
      } else {
        throw UnsupportedOperationException(RoomSettingsData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionSpaceToSignUpSuccessfully(
    val roomAlias: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_space_to_sign_up_successfully

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("roomAlias", this.roomAlias)
      return result
    }
  }

  private data class ActionSpaceToUserInfoInput(
    val roomAlias: String,
    val currentTariffPlan: TariffPlan? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_space_to_user_info_input

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("roomAlias", this.roomAlias)
      // This is the same Parcelable-or-Serializable choice as in the create-room action, and the
      // plan is left out without an error if TariffPlan implements neither.
      if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
      }
      return result
    }
  }

  companion object {
    /**
     * currentTariffPlan defaults to null, so a caller can navigate without a plan.
     */
    fun actionSpaceToCreateRoom(spaceId: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = ActionSpaceToCreateRoom(spaceId, currentTariffPlan)

    fun actionSpaceToRoomSettings(roomSettingsData: RoomSettingsData): NavDirections =
        ActionSpaceToRoomSettings(roomSettingsData)

    fun actionSpaceToSignUpSuccessfully(roomAlias: String): NavDirections =
        ActionSpaceToSignUpSuccessfully(roomAlias)

    /**
     * This local action and actionToUserInfoInput below take the same arguments. This one uses the
     * space screen's own action id, and the other uses the main graph's global action.
     */
    fun actionSpaceToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = ActionSpaceToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Called with no argument, the sign-in screen gets LogoutCause.NONE.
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
