/*
 * Gives FeedbackFormFragment the same navigation actions as MainGraphDirections. Each companion
 * function forwards its arguments unchanged to the matching MainGraphDirections factory and
 * returns that NavDirections for navigation.
 */
package space.melnotia.app.ui.fragments.feedback.form

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class FeedbackFormFragmentDirections private constructor() {
  companion object {
    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Omitting logoutCause sends LogoutCause.NONE to the sign-in destination.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

    /**
     * currentTariffPlan defaults to null, so only the room alias is required.
     */
    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
