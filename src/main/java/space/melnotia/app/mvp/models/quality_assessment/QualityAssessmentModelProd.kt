/*
 * Shows a quality-assessment prompt through a callback after a ten-minute wait on the main
 * dispatcher, but only when more than seven days have passed since the last saved showing. Each
 * new request or destroy cancels a pending wait through one shared job field.
 */
package space.melnotia.app.mvp.models.quality_assessment

import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import space.melnotia.app.data.database.QualityAssessmentStorage

class QualityAssessmentModelProd : QualityAssessmentModel {

    private var pendingQualityAssessmentShowJob: Job? = null

    override fun showQualityAssessmentIfNeed(callback: QualityAssessmentModel.ShowQualityAssessmentCallback) {
        cancelPendingQualityAssessmentShowJob()
        // No stored time counts as 0, so a first check passes.
        val lastAssessmentTimeInMillis: Long = QualityAssessmentStorage.getLastAssessmentTimeInMillis()
            ?: 0L
        // Strictly greater: with the last showing at day 0, a call at day 8 schedules, one at
        // exactly day 7 does not.
        if (getCurrentTimeInMillis() - lastAssessmentTimeInMillis > MIN_DELAY_BEFORE_NEED_TO_RESHOW_ASSESSMENT_IN_MILLIS) {
            pendingQualityAssessmentShowJob = CoroutineScope(Dispatchers.Main).launch {
                delay(DELAY_BEFORE_SHOW_ASSESSMENT)
                // The time is saved only when the prompt fires, so a cancelled wait leaves the old
                // time and a later call may schedule again.
                QualityAssessmentStorage.saveLastAssessmentTime(getCurrentTimeInMillis())
                callback.showQualityAssessment()
            }
        }
    }

    override fun destroy() {
        cancelPendingQualityAssessmentShowJob()
    }

    private fun cancelPendingQualityAssessmentShowJob() {
        if (pendingQualityAssessmentShowJob != null) {
            pendingQualityAssessmentShowJob?.cancel()
        }
        pendingQualityAssessmentShowJob = null
    }

    private fun getCurrentTimeInMillis(): Long {
        return System.currentTimeMillis()
    }

    private companion object {
        val DELAY_BEFORE_SHOW_ASSESSMENT = TimeUnit.MINUTES.toMillis(10)

        // сколько дней должно пройти, чтобы снова показать экран оценки
        val MIN_DELAY_BEFORE_NEED_TO_RESHOW_ASSESSMENT_IN_MILLIS =
            TimeUnit.DAYS.toMillis(7)
    }
}
