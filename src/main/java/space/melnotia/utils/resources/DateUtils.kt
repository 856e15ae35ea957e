/*
 * Formats the current moment as a string in UTC, with a new SimpleDateFormat on each call so no
 * formatter is shared.
 */
package space.melnotia.utils.resources

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    fun getCurrentTimeInUTC(dateFormat: DateFormat): String {
        val simpleDateFormat = SimpleDateFormat(dateFormat.format, Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return simpleDateFormat.format(Date())
    }

    enum class DateFormat(val format: String) {
        /**
         * The trailing Z is a quoted literal, correct only because the zone is set to UTC.
         */
        ISO_8601_WITH_TIME_ZONE("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }
}
