/*
 * Builds the navigation actions that lead away from the sign-up additional target screen. One
 * action is defined here: it goes to the spaces destination and carries an optional Space. Every
 * other factory forwards to the matching MainGraphDirections action with the same arguments and
 * defaults. The private constructor means callers use only the companion factories.
 */
package space.melnotia.app.ui.fragments.sign_up_additional_target

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class SignUpAdditionalTargetFragmentDirections private constructor() {
    /**
     * Carries the optional space argument for the action with id
     * action_sign_up_additional_target_to_spaces.
     */
    private data class ActionSignUpAdditionalTargetToSpaces(
        val space: Space? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_sign_up_additional_target_to_spaces

        /**
         * The "space" entry is written even when space is null, provided Space implements
         * Parcelable or Serializable.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
                    result.putParcelable("space", this.space as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
                    result.putSerializable("space", this.space as Serializable?)
                }
                return result
            }
    }

    companion object {
        /**
         * The space argument defaults to null, so callers may navigate without choosing a space.
         */
        fun actionSignUpAdditionalTargetToSpaces(space: Space? = null): NavDirections =
            ActionSignUpAdditionalTargetToSpaces(space)

        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
                NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo
        )

        fun actionToUserList(roomId: String): NavDirections =
            MainGraphDirections.actionToUserList(roomId)

        fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

        fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
            MainGraphDirections.actionToRoom(data)

        /**
         * If no cause is given, LogoutCause.NONE is passed on to the sign-in action.
         */
        fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
            MainGraphDirections.actionToSignIn(logoutCause)

        fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space
        )

        fun actionToSpaces(space: Space? = null): NavDirections =
            MainGraphDirections.actionToSpaces(space)

        /**
         * currentTariffPlan defaults to null and is forwarded together with roomAlias.
         */
        fun actionToUserInfoInput(
            roomAlias: String,
            currentTariffPlan: TariffPlan? = null
        ): NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias,
            currentTariffPlan)

        fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(
            message)
    }
}
