/*
 * Navigation actions that can be started from the webinar role sheet. Each one forwards, with the
 * same arguments, to the matching action on the main graph, so it behaves exactly like that shared
 * action. The private constructor leaves the companion functions as the only entry point.
 * @CheckResult warns when a returned NavDirections is built and then dropped instead of passed to
 * navigate.
 */
package space.melnotia.app.ui.fragments.room.webinar

import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class ChooseWebinarRoleBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    @CheckResult
    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    @CheckResult
    fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    @CheckResult
    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    @CheckResult
    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * When no cause is given, the sign-in screen receives LogoutCause.NONE.
     */
    @CheckResult
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    @CheckResult
    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * Null is the default and is passed through to the spaces screen.
     */
    @CheckResult
    fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    /**
     * Only the room alias is required; the tariff plan defaults to null.
     */
    @CheckResult
    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    /**
     * The message may be null and is forwarded as it is.
     */
    @CheckResult
    fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
  }
}
