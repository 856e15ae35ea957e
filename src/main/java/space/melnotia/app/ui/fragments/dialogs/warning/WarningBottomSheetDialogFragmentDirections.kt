/*
 * Gives the warning bottom-sheet dialog the same navigation actions as MainGraphDirections. Each
 * companion function passes its arguments unchanged to the matching MainGraphDirections factory
 * and returns that NavDirections for a NavController to navigate with.
 */
package space.melnotia.app.ui.fragments.dialogs.warning

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * The private constructor means callers can only use the companion functions and can never create
 * an instance.
 */
class WarningBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * With no argument, LogoutCause.NONE is passed on, so a plain actionToSignIn() call still
     * sends a cause.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * Leaving out space forwards null, which the spaces destination receives as its optional space
     * argument.
     */
    fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
