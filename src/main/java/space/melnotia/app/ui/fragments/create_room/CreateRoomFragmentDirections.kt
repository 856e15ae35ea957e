/*
 * Navigation actions available from the room-creation screen. The only action built here is the
 * move to room settings, which carries a RoomSettingsData argument; every other factory forwards
 * to the matching MainGraphDirections action with the same arguments. Callers pass the returned
 * NavDirections to navigation, which reads the action id and the argument bundle.
 */
package space.melnotia.app.ui.fragments.create_room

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
 * The private constructor leaves the companion factories as the only entry point.
 */
class CreateRoomFragmentDirections private constructor() {
  /**
   * Keeps the non-null settings data until navigation asks for the bundle.
   */
  private data class ActionCreateRoomToRoomSettings(
    val roomSettingsData: RoomSettingsData
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_create_room_to_room_settings

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // The argument is required, so a RoomSettingsData that is neither Parcelable nor
        // Serializable throws when getArguments is called, not when the action is created.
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

  companion object {
    fun actionCreateRoomToRoomSettings(roomSettingsData: RoomSettingsData): NavDirections =
        ActionCreateRoomToRoomSettings(roomSettingsData)

    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Without an explicit cause, sign-in is opened with LogoutCause.NONE.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * The space is optional and defaults to null.
     */
    fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    /**
     * The tariff plan is optional, and the room alias is passed on unchanged.
     */
    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
