/*
 * Lists the navigation actions reachable from the quality-assessment dialog. Each method only
 * forwards its arguments to the same-named MainGraphDirections method and returns that
 * NavDirections, so destinations and argument handling are defined there. The private constructor
 * leaves the companion functions as the only entry points.
 */
package space.melnotia.app.ui.fragments.dialogs.quality_assessment

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class QualityAssessmentBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections = MainGraphDirections.actionToRoom(data)

    /**
     * Calling without an argument passes LogoutCause.NONE.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * Defaults to null, so the action can be created without a selected space.
     */
    fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

    /**
     * currentTariffPlan defaults to null; roomAlias is required.
     */
    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    /**
     * The message may be null and is passed on unchanged.
     */
    fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
  }
}
