/*
 * Sends quality assessment events to AppMetrica as bare event names without parameters; each name
 * matches the one in QualityAssessmentFirebase.
 */
package space.melnotia.app.analytics.screens.quality_assessment

import space.melnotia.app.analytics.managers.app_metrica.AppMetricaManager

object QualityAssessmentAppMetrica {

    fun sendFeedbackDialogClosedEvent() {
        AppMetricaManager.sendEvent(
            eventName = "ui_room_feedback_close"
        )
    }

    fun sendNegativeFeedbackDialogClosedEvent() {
        AppMetricaManager.sendEvent(
            eventName = "ui_room_feedback_details_close"
        )
    }

    /**
     * Sent for both positive and negative feedback, so it counts submissions without telling the
     * two apart.
     */
    fun sendUserFeedbackEvent() {
        AppMetricaManager.sendEvent(
            eventName = "ui_room_feedback_send"
        )
    }

    /**
     * Sent only after ui_room_feedback_send, for negative feedback whose userOption is not blank.
     */
    fun sendExplainedUserFeedbackEvent() {
        AppMetricaManager.sendEvent(
            eventName = "ui_room_feedback_send_explained"
        )
    }
}
