package space.melnotia.app.ui.fragments.room_settings.media_settings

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

/**
 * The private constructor leaves the companion functions as the only entry point. Callers receive
 * plain NavDirections and never the concrete classes.
 */
class MediaSettingsFragmentDirections private constructor() {
    /**
     * getArguments writes space under the key "space", preferring Parcelable over Serializable. A
     * Space that is neither throws UnsupportedOperationException only when the arguments are
     * requested, not when the object is built.
     */
    private data class ActionMediaSettingsToSpace(
        val space: Space
    ) : NavDirections {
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

        override fun getActionId(): Int = R.id.action_media_settings_to_space
    }

    /**
     * source is a plain String, so it goes straight into the Bundle under "source" with no type
     * checks.
     */
    private data class ActionMediaSettingsToVisualEffects(
        val source: String
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("source", this.source)
            return result
        }

        override fun getActionId(): Int = R.id.action_media_settings_to_visual_effects
    }

    /**
     * Packs data under the key "data" using the same Parcelable-then-Serializable order, and fails
     * the same way as the space action.
     */
    private data class ActionToMeetingRoom(
        val data: RoomEntranceNavigationData
    ) : NavDirections {
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
                result.putParcelable("data", this.data as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
                result.putSerializable("data", this.data as Serializable)
            } else {
                throw UnsupportedOperationException(RoomEntranceNavigationData::class.java.name
                        + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun getActionId(): Int = R.id.action_to_meeting_room
    }

    companion object {
        /**
         * This one builds the local action R.id.action_to_meeting_room. actionToRoom below takes
         * the same argument type but goes through MainGraphDirections and whatever action it
         * defines.
         */
        fun actionToMeetingRoom(data: RoomEntranceNavigationData): NavDirections =
            ActionToMeetingRoom(data)

        fun actionMediaSettingsToSpace(space: Space): NavDirections =
            ActionMediaSettingsToSpace(space)

        fun actionMediaSettingsToVisualEffects(source: String): NavDirections =
            ActionMediaSettingsToVisualEffects(source)

        /**
         * From here down, each function forwards its arguments unchanged to MainGraphDirections.
         * Their action IDs and argument bundles are decided there, not in this class.
         */
        fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
            MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

        fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

        fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

        fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
            MainGraphDirections.actionToRoom(data)

        /**
         * When a caller omits logoutCause, LogoutCause.NONE is passed on explicitly. The same
         * applies to the null defaults of space and currentTariffPlan below, so
         * MainGraphDirections receives a concrete value in every case.
         */
        fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
            MainGraphDirections.actionToSignIn(logoutCause)

        fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

        fun actionToSpaces(space: Space? = null): NavDirections =
            MainGraphDirections.actionToSpaces(space)

        fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
                NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

        fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
    }
}
