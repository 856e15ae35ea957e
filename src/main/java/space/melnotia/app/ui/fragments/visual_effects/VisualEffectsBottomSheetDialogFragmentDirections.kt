/*
 * Builds navigation directions for the visual-effects sheet. One action goes to the colour picker
 * and is identified only by its own action id. The other actions return whatever
 * MainGraphDirections builds for the same arguments. The private constructor leaves the companion
 * functions as the only way in.
 */
package space.melnotia.app.ui.fragments.visual_effects

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class VisualEffectsBottomSheetDialogFragmentDirections private constructor() {
  companion object {
    /**
     * Carries no arguments, so the colour picker receives nothing beyond the action id.
     */
    fun actionVisualEffectsToColorPicker(): NavDirections =
        ActionOnlyNavDirections(R.id.action_visual_effects_to_color_picker)

    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Callers that omit the cause pass LogoutCause.NONE. actionToSpaces and actionToUserInfoInput
     * likewise default their nullable arguments to null.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    /**
     * message may be null and is handed on unchanged.
     */
    fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
