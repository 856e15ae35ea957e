/*
 * Gives the profile menu sheet its navigation actions by passing each call and its arguments
 * unchanged to the matching MainGraphDirections action. Every destination here is therefore a
 * global action of the main graph. The private constructor leaves the companion functions as the
 * only way in.
 */
package space.melnotia.app.ui.fragments.dialogs.profile

import androidx.navigation.NavDirections

import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class ProfileMenuBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Called with no argument, the sign-in action gets LogoutCause.NONE.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * Called with no argument, a null space is passed on to the spaces action.
     */
    fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

    /**
     * The tariff plan is optional and defaults to null. Only the room alias is required.
     */
    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null): NavDirections =
        MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
  }
}
