/*
 * Schedules an optional quality-assessment prompt through a callback; destroy cancels any prompt
 * still pending.
 */
package space.melnotia.app.mvp.models.quality_assessment

interface QualityAssessmentModel {
    fun interface ShowQualityAssessmentCallback {
        fun showQualityAssessment()
    }

    fun showQualityAssessmentIfNeed(callback: ShowQualityAssessmentCallback)

    fun destroy()
}
