/*
 * Moxy view state for QualityAssessmentView. Each method wraps its arguments in a command, lets
 * the strategy update the queue, forwards the call to every attached view, and then lets the
 * strategy tidy up. A newly attached view receives the queued commands, so the dialog survives
 * reattachment while analytics events are delivered once.
 */
package space.melnotia.app.mvp.views.quality_assessment

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import space.melnotia.app.analytics.screens.quality_assessment.QualityAssessmentAnalyticsEvent
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentDialogType

class `QualityAssessmentView$$State` : MvpViewState<QualityAssessmentView>(), QualityAssessmentView {

    override fun showQualityAssessmentDialog(dialogType: QualityAssessmentDialogType, data: QualityAssessmentData?) {
        val command = ShowQualityAssessmentDialogCommand(dialogType, data)
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.showQualityAssessmentDialog(dialogType, data)
        }

        // afterApply is skipped when no view exists, so nothing is removed before it has been
        // delivered.
        viewCommands.afterApply(command)
    }

    inner class ShowQualityAssessmentDialogCommand(
        val dialogType: QualityAssessmentDialogType, val data: QualityAssessmentData?
    ) : ViewCommand<QualityAssessmentView>("showQualityAssessmentDialog", AddToEndSingleStrategy::class.java) {

        override fun apply(view: QualityAssessmentView) {
            view.showQualityAssessmentDialog(dialogType, data)
        }
    }

    override fun sendAnalyticsEvent(event: QualityAssessmentAnalyticsEvent) {
        val command = SendAnalyticsEventCommand(event)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { view ->
            view.sendAnalyticsEvent(event)
        }

        // For OneExecutionStateStrategy, afterApply removes the event, so a later view does not
        // receive it again.
        viewCommands.afterApply(command)
    }

    inner class SendAnalyticsEventCommand(
        val event: QualityAssessmentAnalyticsEvent
    ) : ViewCommand<QualityAssessmentView>("sendAnalyticsEvent", OneExecutionStateStrategy::class.java) {

        override fun apply(view: QualityAssessmentView) {
            view.sendAnalyticsEvent(event)
        }
    }
}
