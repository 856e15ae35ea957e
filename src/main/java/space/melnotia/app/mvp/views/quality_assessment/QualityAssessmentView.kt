/*
 * Moxy view contract for the quality assessment dialog and its analytics events.
 */
package space.melnotia.app.mvp.views.quality_assessment

import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

import space.melnotia.app.analytics.screens.quality_assessment.QualityAssessmentAnalyticsEvent
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentDialogType
import space.melnotia.app.mvp.views.BaseView

interface QualityAssessmentView : BaseView {

    /**
     * Only the newest dialog command is kept for replay; data defaults to null.
     */
    @AddToEndSingle
    fun showQualityAssessmentDialog(dialogType: QualityAssessmentDialogType, data: QualityAssessmentData? = null)

    /**
     * Each event runs once. If no view is attached, it waits in the queue for the next view to
     * attach.
     */
    @OneExecution
    fun sendAnalyticsEvent(event: QualityAssessmentAnalyticsEvent)
}
