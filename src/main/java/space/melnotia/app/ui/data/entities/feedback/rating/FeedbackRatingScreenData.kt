/*
 * Holds the selected feedback rating, where null means none is chosen yet.
 */
package space.melnotia.app.ui.data.entities.feedback.rating

data class FeedbackRatingScreenData(
        val rating: Int? = null,
)
