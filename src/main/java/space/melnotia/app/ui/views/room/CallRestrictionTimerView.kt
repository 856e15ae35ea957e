/*
 * Formats a remaining call-time limit into a message and shows it in a bound view that starts
 * hidden. updateTimer picks one of three string resources. It uses a default text when no time is
 * left, a moderator text naming the tariff plan and the total limit in minutes, or a plain
 * countdown. The countdown is formatted by formatTimerValue.
 */
package space.melnotia.app.ui.views.room

import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import java.util.concurrent.TimeUnit
import space.melnotia.app.R
import space.melnotia.app.databinding.CallRestrictionTimerViewBinding
import space.melnotia.app.ui.data.entities.room.CallRestrictionTimerData
import space.melnotia.utils.resources.ResourcesUtils

internal class CallRestrictionTimerView(
    private val binding: CallRestrictionTimerViewBinding
) {

    init {
        hide()
    }

    fun show() {
        binding.root.isVisible = true
    }

    fun hide() {
        binding.root.isGone = true
    }

    fun updateTimer(data: CallRestrictionTimerData) {
        binding.messageText.text = createMessage(data)
    }

    fun setMargins(left: Int? = null, right: Int? = null) {
        val defaultHorizontalMargin = ResourcesUtils.getDimensionPixels(R.dimen.call_restriction_timer_view_horizontal_margin)
        // Null insets count as zero; each side gets the default margin plus its extra, e.g. a 40
        // px right inset over a 16 px default gives 56.
        val start = defaultHorizontalMargin + (left ?: 0)
        val end = defaultHorizontalMargin + (right ?: 0)
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            leftMargin = start
            rightMargin = end
        }
    }

    private fun createMessage(data: CallRestrictionTimerData) = when {
        // Checked first, so a moderator whose time is used up also gets the default message.
        data.timeLeftInMilliseconds <= 0L -> createDefaultTimeMessage()
        data.isUserModerator -> createModeratorMessage(
            timeLeftInMilliseconds = data.timeLeftInMilliseconds,
            limitTimeInMilliseconds = data.limitTimeInMilliseconds,
            currentTarifPlanName = data.currentTariffPlanName
        )
        else -> createMessage(data.timeLeftInMilliseconds)
    }

    private fun createDefaultTimeMessage(): String =
        ResourcesUtils.getString(R.string.description_time_limit_default_value)

    private fun createModeratorMessage(
        timeLeftInMilliseconds: Long,
        limitTimeInMilliseconds: Long,
        currentTarifPlanName: String
    ): String = ResourcesUtils.getString(
        R.string.description_time_limit_for_admin,
        currentTarifPlanName,
        TimeUnit.MILLISECONDS.toMinutes(limitTimeInMilliseconds),
        formatTimerValue(timeLeftInMilliseconds)
    )

    private fun createMessage(timeLeftInMilliseconds: Long): String =
        ResourcesUtils.getString(R.string.description_time_limit, formatTimerValue(timeLeftInMilliseconds))

    /**
     * Seconds are total seconds minus whole minutes: 125000 ms gives 2 minutes and 125 - 120 = 5
     * seconds, printed "02:05". Minutes are not wrapped into hours, so 65 minutes prints "65:00".
     */
    private fun formatTimerValue(timeLeftInMilliseconds: Long): String {
        return String.format(
            "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(timeLeftInMilliseconds),
            TimeUnit.MILLISECONDS.toSeconds(timeLeftInMilliseconds) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeftInMilliseconds))
        )
    }
}
