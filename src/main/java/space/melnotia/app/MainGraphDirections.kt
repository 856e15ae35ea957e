/*
 * Defines the navigation actions of the main graph as NavDirections objects that a NavController
 * can follow. Each private data class pairs one fixed R.id action with a Bundle built in
 * getArguments, using keys that must match the argument names the destination reads. The companion
 * functions are the only way to obtain these objects, and they return them typed as plain
 * NavDirections. Object arguments go into the Bundle as Parcelable or Serializable, and the choice
 * is made from the declared argument class. Being data classes, two directions with equal
 * arguments compare equal.
 */
package space.melnotia.app

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData

/**
 * The private constructor means the outer class is never instantiated, so it only serves as a
 * namespace for the companion.
 */
class MainGraphDirections private constructor() {
  private data class ActionToFeedbackRating(
    public val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_feedback_rating

    /**
     * A fresh Bundle is built on every call, so changing the returned Bundle does not affect this
     * object.
     */
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The test is on the declared class, not the runtime value, so the branch is the same for
      // every instance; a type that is both Parcelable and Serializable takes the Parcelable path.
      if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
        result.putParcelable("feedbackMeetingRoomInfo",
            this.feedbackMeetingRoomInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
        result.putSerializable("feedbackMeetingRoomInfo",
            this.feedbackMeetingRoomInfo as Serializable)
      } else {
        // This is thrown when the Bundle is requested during navigation, not when the direction is
        // created.
        throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionToRoom(
    public val `data`: RoomEntranceNavigationData,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_room

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Same dispatch as above, under the key "data", which the room destination must read by that
      // exact name.
      if (Parcelable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
        result.putParcelable("data", this.`data` as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RoomEntranceNavigationData::class.java)) {
        result.putSerializable("data", this.`data` as Serializable)
      } else {
        throw UnsupportedOperationException(RoomEntranceNavigationData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  /**
   * The NONE default here matches the default of actionToSignIn, so both ways of building it
   * agree.
   */
  private data class ActionToSignIn(
    public val logoutCause: LogoutCause = LogoutCause.NONE,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_sign_in

    public override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(LogoutCause::class.java)) {
        result.putParcelable("logoutCause", this.logoutCause as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LogoutCause::class.java)) {
        result.putSerializable("logoutCause", this.logoutCause as Serializable)
      }
      return result
    }
  }

  private data class ActionToSpace(
    public val space: Space,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_space

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Space is required here, unlike in ActionToSpaces, so the "space" argument always holds a
      // value.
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

  /**
   * A null space still goes into the Bundle, because the nullable casts below let null through.
   */
  private data class ActionToSpaces(
    public val space: Space? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_spaces

    public override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
        // Casting to Parcelable? accepts null, so the "space" key is present and maps to null when
        // no space is given.
        result.putParcelable("space", this.space as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
        result.putSerializable("space", this.space as Serializable?)
      }
      return result
    }
  }

  private data class ActionToUserInfoInput(
    public val roomAlias: String,
    public val currentTariffPlan: TariffPlan? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_user_info_input

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The alias is always written first; the tariff plan below may be null and is stored under
      // its key even then.
      result.putString("roomAlias", this.roomAlias)
      if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
      }
      return result
    }
  }

  private data class ActionToUserList(
    public val roomId: String,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_user_list

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Only the room id string is passed, so the destination must look up any other room details
      // itself.
      result.putString("roomId", this.roomId)
      return result
    }
  }

  private data class ActionToWarning(
    public val message: String?,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_to_warning

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // putString accepts null, so "message" is always present in the Bundle, possibly with a null
      // value.
      result.putString("message", this.message)
      return result
    }
  }

  public companion object {
    /**
     * Each factory wraps its arguments in the matching private class, and callers see only the
     * NavDirections interface.
     */
    public fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        ActionToFeedbackRating(feedbackMeetingRoomInfo)

    public fun actionToUserList(roomId: String): NavDirections = ActionToUserList(roomId)

    /**
     * This action carries no arguments, so ActionOnlyNavDirections supplies the id with an empty
     * Bundle.
     */
    public fun actionPopUpToMeetingRoom(): NavDirections =
        ActionOnlyNavDirections(R.id.action_pop_up_to_meeting_room)

    public fun actionToRoom(`data`: RoomEntranceNavigationData): NavDirections =
        ActionToRoom(data)

    /**
     * With no argument, the default is LogoutCause.NONE.
     */
    public fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        ActionToSignIn(logoutCause)

    public fun actionToSpace(space: Space): NavDirections = ActionToSpace(space)

    /**
     * Omitting space yields a direction whose "space" argument is null.
     */
    public fun actionToSpaces(space: Space? = null): NavDirections = ActionToSpaces(space)

    /**
     * currentTariffPlan is optional and defaults to null; roomAlias must be given.
     */
    public fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = ActionToUserInfoInput(roomAlias, currentTariffPlan)

    /**
     * The message may be null, and it is passed through unchanged.
     */
    public fun actionToWarning(message: String?): NavDirections = ActionToWarning(message)
  }
}
