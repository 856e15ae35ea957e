/*
 * Holds remaining and total limit times in milliseconds, with moderator flag and plan name.
 */
package space.melnotia.app.ui.data.entities.room

data class CallRestrictionTimerData(
    val timeLeftInMilliseconds: Long,
    val limitTimeInMilliseconds: Long,
    val isUserModerator: Boolean,
    val currentTariffPlanName: String,
)
