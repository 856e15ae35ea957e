/*
 * Lists the navigation actions that can be taken from the settings bottom sheet. Each function
 * passes its arguments unchanged to the MainGraphDirections factory of the same name and returns
 * the NavDirections it produces. The private constructor leaves the companion functions as the
 * only entry point. Default arguments fill in the forwarded call: actionToSignIn passes
 * LogoutCause.NONE, actionToSpaces passes a null space, and actionToUserInfoInput passes a null
 * tariff plan unless the caller gives one.
 */
package space.melnotia.app.ui.fragments.room.settings

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class MeetingRoomSettingsContainerBottomSheetDialogFragmentDirections private constructor() {
    companion object {
        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
                NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

        fun actionToUserList(roomId: String): NavDirections =
            MainGraphDirections.actionToUserList(roomId)

        /**
         * Takes no arguments, so what it pops to is set entirely by the MainGraphDirections
         * action.
         */
        fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

        fun actionToRoom(data: RoomEntranceNavigationData):
                NavDirections = MainGraphDirections.actionToRoom(data)

        fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE):
                NavDirections = MainGraphDirections.actionToSignIn(logoutCause)

        fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

        fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

        fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
                NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

        /**
         * message is nullable and is passed on as it is, so a null reaches the warning destination
         * unchanged.
         */
        fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
    }
}
