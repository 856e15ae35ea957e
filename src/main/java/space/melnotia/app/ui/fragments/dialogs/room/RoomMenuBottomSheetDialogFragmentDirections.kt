/*
 * Lists the navigation actions that can be taken from the room menu dialog. Each action forwards
 * its arguments unchanged to the action of the same name on MainGraphDirections. The private
 * constructor leaves the companion functions as the only entry points.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class RoomMenuBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(`data`: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(`data`)

    /**
     * Callers that leave out the cause get LogoutCause.NONE.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * When no space is given, null is passed through to the graph action.
     */
    fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

    /**
     * Only roomAlias is required; currentTariffPlan defaults to null.
     */
    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null): NavDirections =
        MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    /**
     * message may be null, which matches the nullable message field in
     * WarningBottomSheetDialogFragmentArgs.
     */
    fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
  }
}
