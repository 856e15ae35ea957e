/*
 * Feedback form state: Initial before any data exists, then Success once the form data is ready.
 */
package space.melnotia.app.ui.fragments.feedback.form

import space.melnotia.app.ui.data.entities.feedback.form.FeedbackFormScreenData

sealed interface FeedbackFormScreenState {

    object Initial : FeedbackFormScreenState

    data class Success(val data: FeedbackFormScreenData) : FeedbackFormScreenState
}
