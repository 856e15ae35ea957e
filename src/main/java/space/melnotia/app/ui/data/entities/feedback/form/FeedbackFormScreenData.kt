/*
 * Holds the feedback form state: the selected category, plus a Boolean flag and a text for each
 * issue.
 */
package space.melnotia.app.ui.data.entities.feedback.form

import space.melnotia.app.data.entities.feedback.FeedbackCategory
import space.melnotia.app.data.entities.feedback.FeedbackIssue

/**
 * The default category is the first declared FeedbackCategory. Both issue maps start empty.
 */
data class FeedbackFormScreenData(
        val selectedFeedbackCategory: FeedbackCategory = FeedbackCategory.entries.first(),
        val feedbackIssues: Map<FeedbackIssue, Boolean> = emptyMap(),
        val feedbackTextIssues: Map<FeedbackIssue, String> = emptyMap(),
)
