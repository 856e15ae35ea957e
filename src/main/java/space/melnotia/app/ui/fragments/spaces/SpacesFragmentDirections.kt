/*
 * Builds the NavDirections objects that the spaces screen navigates with. Two actions carry
 * arguments, and private data classes pack those arguments into a Bundle when the navigator asks
 * for them. Actions without arguments wrap a fixed action id in ActionOnlyNavDirections. The
 * remaining factories forward to MainGraphDirections, so graph-wide actions can be reached through
 * this type too. Callers use only the companion functions, because the class cannot be
 * instantiated.
 */
package space.melnotia.app.ui.fragments.spaces

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

class SpacesFragmentDirections private constructor() {
    /**
     * Being a data class, two instances with equal space values compare equal.
     */
    private data class ActionSpacesToSpace(
        val space: Space
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_spaces_to_space

        /**
         * Here space is non-null. A Space implementing neither interface throws when the navigator
         * reads the arguments, instead of being silently dropped.
         */
        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
                    result.putParcelable("space", this.space as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
                    result.putSerializable("space", this.space as Serializable)
                } else {
                    throw UnsupportedOperationException(Space::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionSpacesToSignUpSuccessfully(
        val roomAlias: String
    ) : NavDirections {
        /**
         * Pairs the action id with a Bundle holding only roomAlias.
         */
        override fun getActionId(): Int = R.id.action_spaces_to_sign_up_successfully

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The destination must read the value with the same "roomAlias" key.
                result.putString("roomAlias", this.roomAlias)
                return result
            }
    }

    companion object {
        /**
         * Wraps the Space so it is parcelled or serialized only when getArguments is called.
         */
        fun actionSpacesToSpace(space: Space): NavDirections = ActionSpacesToSpace(space)

        fun actionToCreateSpace(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_create_space)

        fun actionSpaceToProfileMenu(): NavDirections =
            ActionOnlyNavDirections(R.id.action_space_to_profile_menu)

        fun actionSpacesToSignUpSuccessfully(roomAlias: String): NavDirections =
            ActionSpacesToSignUpSuccessfully(roomAlias)

        /**
         * Forwards to the graph-wide action, so the feedback destination is reached the same way
         * from any screen.
         */
        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
                NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

        fun actionToUserList(roomId: String): NavDirections =
            MainGraphDirections.actionToUserList(roomId)

        fun actionPopUpToMeetingRoom(): NavDirections =
            MainGraphDirections.actionPopUpToMeetingRoom()

        fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
            MainGraphDirections.actionToRoom(data)

        /**
         * With no argument, the sign-in destination receives LogoutCause.NONE.
         */
        fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
            MainGraphDirections.actionToSignIn(logoutCause)

        fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

        /**
         * A null space matches the default in SpacesFragmentArgs, which reads back as null on
         * arrival.
         */
        fun actionToSpaces(space: Space? = null): NavDirections =
            MainGraphDirections.actionToSpaces(space)

        /**
         * currentTariffPlan defaults to null and is passed on unchanged.
         */
        fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
                NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias,
                    currentTariffPlan)

        /**
         * The nullable message is handed over as given, and null is allowed.
         */
        fun actionToWarning(message: String?): NavDirections =
            MainGraphDirections.actionToWarning(message)
    }
}
