/*
 * Builds the navigation actions that leave the user-info-input screen, as NavDirections objects
 * that pair a destination action id with an argument Bundle. The one screen-specific action, to
 * media settings, packs its own arguments. Every other factory in the companion hands its
 * parameters straight to MainGraphDirections, so those global actions are built the same way from
 * this screen. Callers go only through the companion functions, because both the class and its
 * single action type are private.
 */
package space.melnotia.app.ui.fragments.room_settings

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
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * The private constructor keeps this a holder for the companion factories, so it is never
 * instantiated.
 */
class UserInfoInputFragmentDirections private constructor() {
    /**
     * Each value passed to the factory is stored here, and getArguments copies it into a Bundle
     * under a key that matches the parameter's name.
     */
    private data class ActionUserInfoInputToMediaSettings(
        val roomAlias: String,
        val roomUser: User,
        val currentTariffPlan: TariffPlan? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_user_info_input_to_media_settings

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("roomAlias", this.roomAlias)
                // The runtime type check decides how User goes into the Bundle: as a Parcelable if
                // it implements that, otherwise as a Serializable. If it implements neither, an
                // UnsupportedOperationException is thrown when the arguments are built.
                if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
                    result.putParcelable("roomUser", this.roomUser as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
                    result.putSerializable("roomUser", this.roomUser as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        User::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // The casts use nullable types, so a null currentTariffPlan is still written under
                // its key as null. If TariffPlan implements neither interface, the key is left out
                // of the Bundle and no exception is thrown.
                if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
                    result.putParcelable(
                        "currentTariffPlan",
                        this.currentTariffPlan as Parcelable?
                    )
                } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
                    result.putSerializable(
                        "currentTariffPlan",
                        this.currentTariffPlan as Serializable?
                    )
                }
                return result
            }
    }

    /**
     * Only the first factory builds a screen-local action; every factory after it returns whatever
     * MainGraphDirections builds for the same arguments.
     */
    companion object {
        fun actionUserInfoInputToMediaSettings(
            roomAlias: String,
            roomUser: User,
            currentTariffPlan: TariffPlan? = null
        ): NavDirections =
            ActionUserInfoInputToMediaSettings(
                roomAlias = roomAlias,
                roomUser = roomUser,
                currentTariffPlan = currentTariffPlan
            )

        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
            MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

        fun actionToUserList(roomId: String): NavDirections =
            MainGraphDirections.actionToUserList(roomId)

        fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

        fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
            MainGraphDirections.actionToRoom(data)

        /**
         * With no argument, sign-in is reached with LogoutCause.NONE.
         */
        fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
            MainGraphDirections.actionToSignIn(logoutCause)

        fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

        fun actionToSpaces(space: Space? = null): NavDirections =
            MainGraphDirections.actionToSpaces(space)

        fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null): NavDirections =
            MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

        fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
    }
}
