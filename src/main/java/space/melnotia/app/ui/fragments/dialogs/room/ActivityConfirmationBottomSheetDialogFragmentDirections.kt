/*
 * Lists the navigation actions the activity confirmation dialog can start, and each one forwards
 * its arguments unchanged to the matching MainGraphDirections factory. The private constructor
 * leaves the companion functions as the only way to use the class.
 */
package space.melnotia.app.ui.fragments.dialogs.room

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class ActivityConfirmationBottomSheetDialogFragmentDirections private constructor() {
    companion object {
        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
                MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

        fun actionToUserList(roomId: String): NavDirections =
                MainGraphDirections.actionToUserList(roomId)

        fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

        fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
                MainGraphDirections.actionToRoom(data)

        /**
         * When the caller omits the cause, LogoutCause.NONE is sent.
         */
        fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
                MainGraphDirections.actionToSignIn(logoutCause)

        fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

        /**
         * A null space is passed through unchanged when the caller gives none.
         */
        fun actionToSpaces(space: Space? = null): NavDirections =
                MainGraphDirections.actionToSpaces(space)

        fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null): NavDirections =
                MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

        /**
         * The message may be null and is handed on as it is.
         */
        fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
    }
}
