/*
 * Saves and reads back the time of the last quality assessment, in milliseconds, as a Long under
 * one key.
 */
package space.melnotia.app.data.database

import space.melnotia.extensions.SharedPreferencesStorage

object QualityAssessmentStorage {

    private const val LAST_ASSESSMENT_TIME = "last_assessment_time"

    private val storage = SharedPreferencesStorage("QUALITY_ASSESSMENT")

    fun saveLastAssessmentTime(timeInMillis: Long) {
        storage.setValue(LAST_ASSESSMENT_TIME, timeInMillis)
    }

    /**
     * Nullable, so callers must handle the case where no assessment time has been saved.
     */
    fun getLastAssessmentTimeInMillis(): Long? = storage.getLongValue(LAST_ASSESSMENT_TIME)
}
