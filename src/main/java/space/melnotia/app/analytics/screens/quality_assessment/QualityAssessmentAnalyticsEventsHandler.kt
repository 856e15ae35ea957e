/*
 * Takes a QualityAssessmentAnalyticsEvent and passes it to the matching QualityAssessmentAnalytics
 * method, which then sends it to the backends. The handle method is the only public entry, and
 * each private helper unwraps one variant, passing its data on where the variant has any. No state
 * is kept between calls, so events can be handled in any order.
 */
package space.melnotia.app.analytics.screens.quality_assessment

object QualityAssessmentAnalyticsEventsHandler {

    fun handle(event: QualityAssessmentAnalyticsEvent) {
        // Each sealed variant has its own branch, so a new variant needs a branch here and a
        // matching QualityAssessmentAnalytics method before it is reported anywhere.
        when (event) {
            is QualityAssessmentAnalyticsEvent.UserFeedbackRequested -> sendUserFeedbackRequestedEvent(
                event
            )
            is QualityAssessmentAnalyticsEvent.UserPositiveFeedback -> sendUserPositiveFeedbackEvent(
                event
            )
            is QualityAssessmentAnalyticsEvent.UserNegativeFeedback -> sendUserNegativeFeedbackEvent(
                event
            )
            is QualityAssessmentAnalyticsEvent.FeedbackDialogClosed -> {
                sendFeedbackDialogClosedEvent()
            }
            is QualityAssessmentAnalyticsEvent.NegativeFeedbackDialogClosed -> {
                sendNegativeFeedbackDialogClosedEvent()
            }
        }
    }

    /**
     * Only the data is forwarded; the wrapper event object itself goes no further than this
     * handler.
     */
    private fun sendUserFeedbackRequestedEvent(event: QualityAssessmentAnalyticsEvent.UserFeedbackRequested) {
        QualityAssessmentAnalytics.sendUserFeedbackRequestedEvent(event.data)
    }

    private fun sendUserPositiveFeedbackEvent(event: QualityAssessmentAnalyticsEvent.UserPositiveFeedback) {
        QualityAssessmentAnalytics.sendUserPositiveFeedbackEvent(event.data)
    }

    private fun sendUserNegativeFeedbackEvent(event: QualityAssessmentAnalyticsEvent.UserNegativeFeedback) {
        QualityAssessmentAnalytics.sendUserNegativeFeedbackEvent(event.data)
    }

    private fun sendFeedbackDialogClosedEvent() {
        QualityAssessmentAnalytics.sendFeedbackDialogClosedEvent()
    }

    private fun sendNegativeFeedbackDialogClosedEvent() {
        QualityAssessmentAnalytics.sendNegativeFeedbackDialogClosedEvent()
    }
}
