/*
 * Either Initial, which holds no data, or Success, which carries the loaded rating-screen data.
 */
package space.melnotia.app.ui.fragments.feedback.rating

import space.melnotia.app.ui.data.entities.feedback.rating.FeedbackRatingScreenData

sealed interface FeedbackRatingScreenState {

    object Initial : FeedbackRatingScreenState

    data class Success(val data: FeedbackRatingScreenData) : FeedbackRatingScreenState
}
