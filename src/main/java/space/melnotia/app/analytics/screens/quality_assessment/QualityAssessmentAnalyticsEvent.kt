/*
 * Closed set of quality assessment analytics events. The three feedback variants carry
 * QualityAssessmentData for the QOS converter, while the two dialog-closed objects carry nothing.
 * Because the class is sealed, the handler can branch on every case.
 */
package space.melnotia.app.analytics.screens.quality_assessment

import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData

sealed class QualityAssessmentAnalyticsEvent {
    data class UserFeedbackRequested(val data: QualityAssessmentData) : QualityAssessmentAnalyticsEvent()
    data class UserPositiveFeedback(val data: QualityAssessmentData) : QualityAssessmentAnalyticsEvent()
    data class UserNegativeFeedback(val data: QualityAssessmentData) : QualityAssessmentAnalyticsEvent()
    data object FeedbackDialogClosed : QualityAssessmentAnalyticsEvent()
    data object NegativeFeedbackDialogClosed : QualityAssessmentAnalyticsEvent()
}
