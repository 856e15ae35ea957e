/*
 * Builds the navigation requests that leave the meeting room screen, each one pairing a navigation
 * action ID with a Bundle of arguments for the destination. Callers go only through the companion
 * factories, which return NavDirections. Room-specific actions are private data classes that build
 * their Bundle when getArguments is called. Argument-free actions use ActionOnlyNavDirections, and
 * graph-wide actions are passed on to MainGraphDirections. Object arguments are written as
 * Parcelable if their class implements it, otherwise as Serializable, and otherwise the Bundle
 * build throws.
 */
package space.melnotia.app.ui.fragments.room

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import space.melnotia.app.MainGraphDirections
import space.melnotia.app.R
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentRoomInfo
import space.melnotia.app.data.entities.room.Announcement
import space.melnotia.app.data.entities.sign_in.LogoutCause
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan
import space.melnotia.app.data.entities.user.User
import space.melnotia.app.ui.data.entities.room.RoomEntranceNavigationData
import space.melnotia.app.ui.data.entities.room.RoomMenuData
import space.melnotia.app.ui.data.entities.room.settings.MeetingRoomSettingType

/**
 * The private constructor means the class is never instantiated, so the companion object is the
 * only way in.
 */
class MeetingRoomFragmentDirections private constructor() {
  /**
   * Being a data class gives value equality, so two requests with an equal space compare equal.
   */
  private data class ActionRoomToSpace(
    val space: Space
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_room_to_space

    /**
     * Builds a new Bundle on every call, so callers can change the result without affecting later
     * calls.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The test is on the declared class, not the runtime instance, so the same branch runs on
      // every call, and Parcelable wins when a class implements both interfaces.
      if (Parcelable::class.java.isAssignableFrom(Space::class.java)) {
        // The key "space" must match the argument name the destination reads; the cast cannot fail
        // because the class check above has already passed.
        result.putParcelable("space", this.space as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Space::class.java)) {
        result.putSerializable("space", this.space as Serializable)
      } else {
        // Reached only when Space implements neither interface, so the failure surfaces when
        // arguments are read, not when the request is created.
        throw UnsupportedOperationException(Space::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionRoomToQualityAssessment(
    val info: QualityAssessmentRoomInfo
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_room_to_quality_assessment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Uses the same Parcelable-then-Serializable order as the space argument, with the key
      // "info".
      if (Parcelable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
        result.putParcelable("info", this.info as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(QualityAssessmentRoomInfo::class.java)) {
        result.putSerializable("info", this.info as Serializable)
      } else {
        throw UnsupportedOperationException(QualityAssessmentRoomInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionRoomToAnnouncement(
    val announcement: Announcement
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_room_to_announcement

    override fun getArguments(): Bundle {
      val result = Bundle()
      // An enum class implements Serializable, so it would take the second branch here.
      if (Parcelable::class.java.isAssignableFrom(Announcement::class.java)) {
        result.putParcelable("announcement", this.announcement as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Announcement::class.java)) {
        result.putSerializable("announcement", this.announcement as Serializable)
      } else {
        throw UnsupportedOperationException(Announcement::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionRoomToActivityConfirmation(
    val timeUntilEndOfCallInMillis: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_room_to_activity_confirmation

    override fun getArguments(): Bundle {
      val result = Bundle()
      // A primitive long needs no type check, and any value, including zero or a negative, is
      // stored unchanged.
      result.putLong("timeUntilEndOfCallInMillis", this.timeUntilEndOfCallInMillis)
      return result
    }
  }

  private data class ActionRoomToRoomMenu(
    val menuData: RoomMenuData
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_room_to_room_menu

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The menu data goes under the key "menuData", using the same Parcelable-then-Serializable
      // order.
      if (Parcelable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
        result.putParcelable("menuData", this.menuData as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(RoomMenuData::class.java)) {
        result.putSerializable("menuData", this.menuData as Serializable)
      } else {
        throw UnsupportedOperationException(RoomMenuData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionMeetingRoomToVisualEffects(
    val source: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_meeting_room_to_visual_effects

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The source string is stored as is under "source".
      result.putString("source", this.source)
      return result
    }
  }

  private data class ActionMeetingRoomToMeetingRoomSettings(
    val settingsType: MeetingRoomSettingType
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_meeting_room_to_meeting_room_settings

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Setting types that are enums reach putSerializable, because an enum class implements
      // Serializable.
      if (Parcelable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
        result.putParcelable("settingsType", this.settingsType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(MeetingRoomSettingType::class.java)) {
        result.putSerializable("settingsType", this.settingsType as Serializable)
      } else {
        throw UnsupportedOperationException(MeetingRoomSettingType::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionMeetingRoomToFeedbackRating(
    val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_meeting_room_to_feedback_rating

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
        // Uses the same serialization order as the other object arguments, under the key
        // "feedbackMeetingRoomInfo".
        result.putParcelable("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
        result.putSerializable("feedbackMeetingRoomInfo",
            this.feedbackMeetingRoomInfo as Serializable)
      } else {
        throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionMeetingRoomToMediaSettings(
    val roomAlias: String,
    val roomUser: User,
    val currentTariffPlan: TariffPlan? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_meeting_room_to_media_settings

    /**
     * Writes three arguments: the alias as a string, the user through the Parcelable or
     * Serializable check, and the optional plan.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("roomAlias", this.roomAlias)
      // A User class that implements neither interface makes this build throw, just as the
      // single-argument actions do.
      if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
        result.putParcelable("roomUser", this.roomUser as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
        result.putSerializable("roomUser", this.roomUser as Serializable)
      } else {
        throw UnsupportedOperationException(User::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        // The nullable cast lets a null plan through, so the Bundle then holds the key
        // "currentTariffPlan" mapped to null.
        result.putParcelable("currentTariffPlan", this.currentTariffPlan as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(TariffPlan::class.java)) {
        // If the plan class is Serializable but not Parcelable, it is stored here, again allowing
        // null.
        result.putSerializable("currentTariffPlan", this.currentTariffPlan as Serializable?)
      }
      return result
    }
  }

  companion object {
    /**
     * Each factory wraps its arguments in the matching action object; nothing is checked until
     * getArguments runs.
     */
    public fun actionRoomToSpace(space: Space): NavDirections = ActionRoomToSpace(space)

    public fun actionRoomToQualityAssessment(info: QualityAssessmentRoomInfo): NavDirections =
        ActionRoomToQualityAssessment(info)

    public fun actionRoomToAnnouncement(announcement: Announcement): NavDirections =
        ActionRoomToAnnouncement(announcement)

    public fun actionRoomToActivityConfirmation(timeUntilEndOfCallInMillis: Long): NavDirections =
        ActionRoomToActivityConfirmation(timeUntilEndOfCallInMillis)

    public fun actionRoomToRoomMenu(menuData: RoomMenuData): NavDirections =
        ActionRoomToRoomMenu(menuData)

    public fun actionMeetingRoomToVisualEffects(source: String): NavDirections =
        ActionMeetingRoomToVisualEffects(source)

    public fun actionMeetingRoomToMeetingRoomSettings(settingsType: MeetingRoomSettingType):
        NavDirections = ActionMeetingRoomToMeetingRoomSettings(settingsType)

    /**
     * Choosing a webinar role takes no arguments, so a bare action holding only the ID is enough.
     */
    public fun actionMeetingRoomToChooseWebinarRole(): NavDirections =
        ActionOnlyNavDirections(R.id.action_meeting_room_to_choose_webinar_role)

    /**
     * Uses the room-local feedback action ID; actionToFeedbackRating below takes the same argument
     * but goes through the main graph instead.
     */
    public fun actionMeetingRoomToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = ActionMeetingRoomToFeedbackRating(feedbackMeetingRoomInfo)

    /**
     * The plan defaults to null, matching the property default, so callers can leave it out.
     */
    public fun actionMeetingRoomToMediaSettings(
      roomAlias: String,
      roomUser: User,
      currentTariffPlan: TariffPlan? = null
    ): NavDirections = ActionMeetingRoomToMediaSettings(roomAlias, roomUser, currentTariffPlan)

    /**
     * This and the factories below are passed straight to MainGraphDirections, so their action IDs
     * and arguments come from there.
     */
    public fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo):
        NavDirections = MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    public fun actionToUserList(roomId: String): NavDirections =
        MainGraphDirections.actionToUserList(roomId)

    public fun actionPopUpToMeetingRoom(): NavDirections =
        MainGraphDirections.actionPopUpToMeetingRoom()

    public fun actionToRoom(data: RoomEntranceNavigationData): NavDirections =
        MainGraphDirections.actionToRoom(data)

    /**
     * Calling this with no cause sends LogoutCause.NONE, as the default here states.
     */
    public fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    public fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * Calling this with no space sends null, as the default here states.
     */
    public fun actionToSpaces(space: Space? = null): NavDirections =
        MainGraphDirections.actionToSpaces(space)

    /**
     * The default null plan is passed on unchanged to the main graph's user info input action.
     */
    public fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    /**
     * The message may be null and is passed on without any check.
     */
    public fun actionToWarning(message: String?): NavDirections =
        MainGraphDirections.actionToWarning(message)
  }
}
