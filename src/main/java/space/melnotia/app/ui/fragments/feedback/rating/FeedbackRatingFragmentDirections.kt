/*
 * Builds the navigation actions available from the feedback rating screen. One private action type
 * carries a meeting-room info object and a rating to the feedback form as a Bundle. Every other
 * factory in the companion forwards to MainGraphDirections, so the graph's global actions can also
 * be reached from this screen. The constructor is private, so callers only use the companion
 * functions and pass the returned NavDirections to navigation.
 */
package space.melnotia.app.ui.fragments.feedback.rating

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

class FeedbackRatingFragmentDirections private constructor() {
  /**
   * The data-class equality lets two actions with the same info and rating compare as equal.
   */
  private data class ActionFeedbackRatingToFeedbackForm(
    val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
    val rating: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_feedback_rating_to_feedback_form

    @Suppress("CHECKRESULT")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs on the declared class, not on the runtime object, so Parcelable wins
      // whenever that type implements both interfaces.
      if (Parcelable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
        result.putParcelable("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as
            Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(FeedbackMeetingRoomInfo::class.java)) {
        result.putSerializable("feedbackMeetingRoomInfo", this.feedbackMeetingRoomInfo as
            Serializable)
      } else {
        // The exception is raised only when getArguments is called, not when the action is
        // created.
        throw UnsupportedOperationException(FeedbackMeetingRoomInfo::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The rating is stored without any range check, so callers must pass a value the form
      // destination accepts.
      result.putInt("rating", this.rating)
      return result
    }
  }

  companion object {
    fun actionFeedbackRatingToFeedbackForm(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
        rating: Int): NavDirections = ActionFeedbackRatingToFeedbackForm(feedbackMeetingRoomInfo,
        rating)

    fun actionToFeedbackRating(feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo): NavDirections =
        MainGraphDirections.actionToFeedbackRating(feedbackMeetingRoomInfo)

    fun actionToUserList(roomId: String): NavDirections = MainGraphDirections.actionToUserList(roomId)

    fun actionPopUpToMeetingRoom(): NavDirections = MainGraphDirections.actionPopUpToMeetingRoom()

    fun actionToRoom(data: RoomEntranceNavigationData): NavDirections = MainGraphDirections.actionToRoom(data)

    /**
     * Calling with no argument sends LogoutCause.NONE.
     */
    fun actionToSignIn(logoutCause: LogoutCause = LogoutCause.NONE): NavDirections =
        MainGraphDirections.actionToSignIn(logoutCause)

    fun actionToSpace(space: Space): NavDirections = MainGraphDirections.actionToSpace(space)

    /**
     * A null space is forwarded unchanged when no space is given.
     */
    fun actionToSpaces(space: Space? = null): NavDirections = MainGraphDirections.actionToSpaces(space)

    fun actionToUserInfoInput(roomAlias: String, currentTariffPlan: TariffPlan? = null):
        NavDirections = MainGraphDirections.actionToUserInfoInput(roomAlias, currentTariffPlan)

    fun actionToWarning(message: String?): NavDirections = MainGraphDirections.actionToWarning(message)
  }
}
