/*
 * Builds the NavDirections this announcement dialog can navigate with. Only
 * actionAnnouncementToWarning is defined here. It pairs R.id.action_announcement_to_warning with a
 * Bundle holding the message. Every other factory passes its arguments unchanged to the
 * MainGraphDirections function of the same name, so graph-wide actions are reachable through this
 * dialog's directions type. The private constructor leaves the companion functions as the only
 * entry points.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import android.os.Bundle
import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class AnnouncementBottomSheetDialogFragmentDirections private constructor() {
  /**
   * As a data class, two directions with equal messages compare equal.
   */
  private data class ActionAnnouncementToWarning(
    val message: String?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_announcement_to_warning

    override fun getArguments(): Bundle {
        val result = Bundle()
        // A null message is still stored, so the "message" key is present with a null value.
        result.putString("message", this.message)
        return result
      }
  }

  companion object {
    fun actionAnnouncementToWarning(message: String?): NavDirections =
        ActionAnnouncementToWarning(message)

    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Callers that omit the cause get LogoutCause.NONE.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null): NavDirections
        = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
  }
}
