/*
 * Runs a feedback flow for a room. It opens with a question dialog, then goes either straight to a
 * gratitude dialog on positive feedback, or to a negative-selection dialog where the user ticks
 * variants and may type text before sending. Each dialog switch records currentDialogType before
 * telling the view which dialog to show. The data object is built once and changed in place by the
 * checkbox and text callbacks. All analytics events go out through the view state.
 */
package space.melnotia.app.mvp.presenters.quality_assessment

import space.melnotia.app.analytics.screens.quality_assessment.QualityAssessmentAnalyticsEvent
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentData
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentDialogType
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentNegativeVariant
import space.melnotia.app.data.entities.quality_assessment.QualityAssessmentRoomInfo
import space.melnotia.app.mvp.presenters.BasePresenter
import space.melnotia.app.mvp.views.quality_assessment.QualityAssessmentView

class QualityAssessmentPresenter(qualityAssessmentRoomInfo: QualityAssessmentRoomInfo) :
    BasePresenter<QualityAssessmentView>() {

    private val qualityAssessmentData = createQualityAssessmentData(qualityAssessmentRoomInfo)
    /**
     * Every dialog switch assigns this, and onUserClosedDialog reads it, so closing must not be
     * reported before onFirstViewAttach has shown the first dialog.
     */
    private lateinit var currentDialogType: QualityAssessmentDialogType
    /**
     * Cleared once either kind of feedback is sent, so no close event is reported after that.
     */
    private var isRequiredToReportAboutClosing = true

    override fun onFirstViewAttach() {
        sendAnalyticsEvent(QualityAssessmentAnalyticsEvent.UserFeedbackRequested(qualityAssessmentData))
        showQuestionDialog()
    }

    fun onPositiveFeedbackButtonClicked() {
        isRequiredToReportAboutClosing = false
        sendAnalyticsEvent(QualityAssessmentAnalyticsEvent.UserPositiveFeedback(qualityAssessmentData))
        showGratitudeDialog()
    }

    /**
     * Only this dialog is shown with the data object; the question and gratitude dialogs get just
     * their type.
     */
    fun onNegativeFeedbackButtonClicked() {
        currentDialogType = QualityAssessmentDialogType.NEGATIVE_SELECTION
        viewState.showQualityAssessmentDialog(currentDialogType, qualityAssessmentData)
    }

    fun onSendNegativeFeedbackButtonClicked() {
        isRequiredToReportAboutClosing = false
        sendAnalyticsEvent(QualityAssessmentAnalyticsEvent.UserNegativeFeedback(qualityAssessmentData))
        showGratitudeDialog()
    }

    /**
     * Unchecking stores false instead of removing the key, which is why the check below looks at
     * the values, not at map size.
     */
    fun onVariantCheckedChange(variant: QualityAssessmentNegativeVariant, isSelected: Boolean) {
        qualityAssessmentData.selectedNegativeVariants[variant] = isSelected
    }

    fun isSelectedAtLeastOneNegativeVariant(): Boolean =
        qualityAssessmentData.selectedNegativeVariants.any { it.value }

    fun onUserOptionChanged(text: String) {
        qualityAssessmentData.userOption = text
    }

    /**
     * Null, empty and whitespace-only text all count as blank.
     */
    fun isUserOptionNotBlank(): Boolean =
        !qualityAssessmentData.userOption.isNullOrBlank()

    /**
     * Closing the question dialog and closing the selection dialog are reported as different
     * events. Closing the gratitude dialog falls to the else branch and reports nothing.
     */
    fun onUserClosedDialog() {
        if (!isRequiredToReportAboutClosing) {
            return
        }

        when (currentDialogType) {
            QualityAssessmentDialogType.QUESTION ->
                sendAnalyticsEvent(QualityAssessmentAnalyticsEvent.FeedbackDialogClosed)
            QualityAssessmentDialogType.NEGATIVE_SELECTION ->
                sendAnalyticsEvent(QualityAssessmentAnalyticsEvent.NegativeFeedbackDialogClosed)
            else -> return
        }
    }

    private fun showQuestionDialog() {
        currentDialogType = QualityAssessmentDialogType.QUESTION
        viewState.showQualityAssessmentDialog(currentDialogType)
    }

    private fun showGratitudeDialog() {
        currentDialogType = QualityAssessmentDialogType.GRATITUDE
        viewState.showQualityAssessmentDialog(currentDialogType)
    }

    /**
     * Starts with no variants selected and no user text.
     */
    private fun createQualityAssessmentData(info: QualityAssessmentRoomInfo) =
        QualityAssessmentData(info, mutableMapOf(), null)

    private fun sendAnalyticsEvent(event: QualityAssessmentAnalyticsEvent) =
        viewState.sendAnalyticsEvent(event)
}
