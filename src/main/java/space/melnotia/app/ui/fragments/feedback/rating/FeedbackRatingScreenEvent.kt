/*
 * Lists the actions the rating screen can request: closing the feedback, opening sign-in, a space,
 * a room by alias, or the feedback form with the chosen rating.
 */
package space.melnotia.app.ui.fragments.feedback.rating

import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo
import space.melnotia.app.data.entities.space.Space
import space.melnotia.app.data.entities.tariff_plans.TariffPlan

sealed interface FeedbackRatingScreenEvent {

    data object CloseFeedback : FeedbackRatingScreenEvent

    data object ShowSignIn : FeedbackRatingScreenEvent

    data class ShowSpace(val space: Space) : FeedbackRatingScreenEvent

    /**
     * The tariff plan is optional and is null when not supplied.
     */
    data class ShowRoom(val roomAlias: String, val currentTariffPlan: TariffPlan? = null) : FeedbackRatingScreenEvent

    data class ShowFeedbackForm(
        val feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
        val ratingValue: Int
    ) : FeedbackRatingScreenEvent
}
