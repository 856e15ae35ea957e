/*
 * Builds a feedback event from meeting room info, a rating and issue maps, then hands it to
 * FeedbackManager. The converter shapes all inputs into event data first, and FeedbackManager
 * receives only that converted result.
 */
package space.melnotia.app.analytics.screens.feedback

import space.melnotia.app.analytics.converters.feedback.FeedbackAnalyticsConverter
import space.melnotia.app.analytics.managers.feedback.FeedbackManager
import space.melnotia.app.data.entities.feedback.FeedbackIssue
import space.melnotia.app.data.entities.feedback.FeedbackMeetingRoomInfo

internal object FeedbackAnalytics {

    /**
     * Both issue maps default to empty, so a rating can be sent alone; one map holds a Boolean
     * flag per FeedbackIssue, the other free text per FeedbackIssue.
     */
    fun sendFeedback(
        feedbackMeetingRoomInfo: FeedbackMeetingRoomInfo,
        feedbackRating: Int,
        feedbackIssues: Map<FeedbackIssue, Boolean> = mapOf(),
        feedbackTextIssues: Map<FeedbackIssue, String> = mapOf()
    ) {
        val data = FeedbackAnalyticsConverter.convertToDataForSendFeedbackEvent(
            feedbackMeetingRoomInfo,
            feedbackRating,
            feedbackIssues,
            feedbackTextIssues
        )

        FeedbackManager.sendEvent(data)
    }

}
