package space.melnotia.app.ui.fragments.feedback.form

import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.ui.data.entities.feedback.form.FeedbackFormScreenData

/**
 * Analytics screen events for [FeedbackFormFragment].
 *
 */
sealed interface FeedbackFormAnalyticsScreenEvent {
  /**
   * An event when feedback to the conference is sent.
   *
   * @property feedbackMeetingRoomInfo Feedback room information.
   * @property feedbackRating Feedback rating.
   * @property feedbackFormScreenData Additional data about the screen.
   */
  data class SendFeedback(
    val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
    val feedbackRating: Int,
    val feedbackFormScreenData: FeedbackFormScreenData,
  ) : FeedbackFormAnalyticsScreenEvent
}
