package space.melnotia.app.ui.fragments.feedback.rating

import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo

/**
 * Analytics of the rating screen: the chosen rating is sent with the room it rates.
 */
sealed interface FeedbackRatingAnalyticsScreenEvent {
    /**
     * The rating is sent together with the room it rates, so one event carries both.
     */
    data class SendFeedback(
        val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
        val rating: Int
    ) : FeedbackRatingAnalyticsScreenEvent
}
