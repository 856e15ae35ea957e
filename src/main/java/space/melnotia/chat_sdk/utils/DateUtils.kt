package space.melnotia.chat_sdk.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date formatting for the chat screens, in the device's time zone and locale.
 */
internal object DateUtils {

    /**
     * A null date gives an empty string.
     */
    fun getFormattedDateString(date: Date?, format: String): String {
        date ?: return ""
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    /**
     * Whole calendar days between the two dates' days, ignoring the time of day: yesterday at
     * 23:59 is one day before today at 00:01.
     */
    fun getDaysBetween(from: Date, to: Date): Int {
        // Both calendars are moved to midnight so only the calendar days are compared.
        val fromDay = getStartOfDay(from)
        val toDay = getStartOfDay(to)
        var days = 0
        // Steps one day at a time, which keeps days with a daylight saving shift at one each; if
        // from is not before to the result is 0, never negative.
        while (fromDay.before(toDay)) {
            fromDay.add(Calendar.DAY_OF_YEAR, 1)
            days++
        }
        return days
    }

    /**
     * getDaysBetween is 0 whenever from is not before to, so both directions must be 0.
     */
    fun isSameDay(first: Date, second: Date): Boolean = getDaysBetween(first, second) == 0 &&
            getDaysBetween(second, first) == 0

    private fun getStartOfDay(date: Date): Calendar = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    enum class DateFormat(val format: String) {
        HH_MM("HH:mm")
    }
}
