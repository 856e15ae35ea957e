/*
 * Sends the quality assessment events that carry data to QOS. Each method has
 * QOSAnalyticsConverter turn the QualityAssessmentData into a JsonObject for its event kind, and
 * then hands that object to QOSManager. The three methods differ only in which converter function
 * builds the payload.
 */
package space.melnotia.app.analytics.screens.quality_assessment

import com.google.gson.JsonObject
import space.melnotia.app.analytics.converters.qos.QOSAnalyticsConverter
import space.melnotia.app.analytics.managers.qos.QOSManager
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData

object QualityAssessmentQOS {

    fun sendUserFeedbackRequestedEvent(data: QualityAssessmentData) {
        // The feedback request reaches no other backend, so this payload is its only analytics
        // record.
        val qosData: JsonObject = QOSAnalyticsConverter.convertToDataForUserFeedbackRequestedEvent(data)
        QOSManager.sendEvent(qosData)
    }

    fun sendUserPositiveFeedbackEvent(data: QualityAssessmentData) {
        val qosData: JsonObject = QOSAnalyticsConverter.convertToDataForUserPositiveFeedbackEvent(data)
        QOSManager.sendEvent(qosData)
    }

    fun sendUserNegativeFeedbackEvent(data: QualityAssessmentData) {
        val qosData: JsonObject = QOSAnalyticsConverter.convertToDataForUserNegativeFeedbackEvent(data)
        QOSManager.sendEvent(qosData)
    }
}
