/*
 * Companion functions that return NavDirections for the main graph. PasswordRecoveryFragment
 * builds its navigation with actionToUserInfoInput and actionToWarning.
 */
package space.melnotia.app.ui.fragments.password_recovery

import androidx.navigation.NavDirections
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * Every action here only forwards to the matching MainGraphDirections action, so these are
 * graph-wide actions reachable from this screen; changing an argument type there must be mirrored
 * here.
 */
class PasswordRecoveryFragmentDirections private constructor() {
    companion object {
        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

        fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

        fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

        fun actionToRoom(data: RoomEntranceNavigationData): NavDirections = MainGraphDirections.actionToRoom(data)

        /**
         * The NONE default matches what SignInFragmentArgs reads when the argument is missing.
         */
        fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections = MainGraphDirections.actionToSignIn(logoutCause)

        fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

        fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

        /**
         * currentTariffPlan defaults to null, which is how the fragment calls this with only a
         * room alias.
         */
        fun actionToUserInfoInput(
            roomAlias: String,
            currentTariffPlan: TariffPlan? = null
        ): NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

        /**
         * The message is nullable; the fragment passes a string taken from resources.
         */
        fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
    }
}
