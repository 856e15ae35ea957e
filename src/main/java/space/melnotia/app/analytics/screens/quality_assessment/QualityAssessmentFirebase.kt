/*
 * Sends quality assessment events to Firebase as bare event names without parameters; each name
 * matches the one in QualityAssessmentAppMetrica.
 */
package space.melnotia.app.analytics.screens.quality_assessment

import space.melnotia.app.analytics.managers.firebase.FirebaseManager

object QualityAssessmentFirebase {

    fun sendFeedbackDialogClosedEvent() {
        FirebaseManager.sendEvent(
            eventName = "ui_room_feedback_close"
        )
    }

    fun sendNegativeFeedbackDialogClosedEvent() {
        FirebaseManager.sendEvent(
            eventName = "ui_room_feedback_details_close"
        )
    }

    /**
     * Fired for every positive or negative submission, so this count doesn't separate the two
     * kinds.
     */
    fun sendUserFeedbackEvent() {
        FirebaseManager.sendEvent(
            eventName = "ui_room_feedback_send"
        )
    }

    /**
     * Follows ui_room_feedback_send only for negative feedback that has a non-blank userOption.
     */
    fun sendExplainedUserFeedbackEvent() {
        FirebaseManager.sendEvent(
            eventName = "ui_room_feedback_send_explained"
        )
    }
}
