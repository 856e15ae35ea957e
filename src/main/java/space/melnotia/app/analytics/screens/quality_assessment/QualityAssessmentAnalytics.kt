/*
 * Routes quality assessment events to up to three analytics backends. QOS receives the
 * QualityAssessmentData payload, while Firebase and AppMetrica receive only fixed event names. A
 * feedback request goes to QOS alone, positive and negative feedback go to all three with QOS
 * first, and dialog closings go only to Firebase and then AppMetrica.
 */
package space.melnotia.app.analytics.screens.quality_assessment

import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData

object QualityAssessmentAnalytics {

    /**
     * Firebase and AppMetrica get nothing for a feedback request, so QOS alone records it.
     */
    fun sendUserFeedbackRequestedEvent(data: QualityAssessmentData) {
        QualityAssessmentQOS.sendUserFeedbackRequestedEvent(data)
    }

    fun sendUserPositiveFeedbackEvent(data: QualityAssessmentData) {
        QualityAssessmentQOS.sendUserPositiveFeedbackEvent(data)
        // The Firebase and AppMetrica event is the same for positive and negative feedback, and
        // only the QOS call tells them apart.
        QualityAssessmentFirebase.sendUserFeedbackEvent()
        QualityAssessmentAppMetrica.sendUserFeedbackEvent()
    }

    fun sendUserNegativeFeedbackEvent(data: QualityAssessmentData) {
        QualityAssessmentQOS.sendUserNegativeFeedbackEvent(data)
        QualityAssessmentFirebase.sendUserFeedbackEvent()
        QualityAssessmentAppMetrica.sendUserFeedbackEvent()

        // An extra explained event is sent only when userOption has non-whitespace text; null,
        // empty or whitespace-only values skip it.
        if (!data.userOption.isNullOrBlank()) {
            QualityAssessmentFirebase.sendExplainedUserFeedbackEvent()
            QualityAssessmentAppMetrica.sendExplainedUserFeedbackEvent()
        }
    }

    fun sendFeedbackDialogClosedEvent() {
        QualityAssessmentFirebase.sendFeedbackDialogClosedEvent()
        QualityAssessmentAppMetrica.sendFeedbackDialogClosedEvent()
    }

    fun sendNegativeFeedbackDialogClosedEvent() {
        QualityAssessmentFirebase.sendNegativeFeedbackDialogClosedEvent()
        QualityAssessmentAppMetrica.sendNegativeFeedbackDialogClosedEvent()
    }
}
