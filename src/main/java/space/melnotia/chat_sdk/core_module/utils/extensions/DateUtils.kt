/*
 * Parses UTC timestamps such as 2020-01-02T03:04:05.678Z. Null or unparsable input prints a stack
 * trace and returns null.
 */
package space.melnotia.chat_sdk.core_module.utils.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {

    fun parseDate(source: String?): Date? {
        var date: Date? = null
        try {
            source ?: throw NullPointerException()
            val simpleDateFormat = SimpleDateFormat(
                DateFormat.ISO_8601_WITH_TIME_ZONE.format,
                Locale.getDefault()
            ).apply {
                // The pattern treats Z as literal text, so the zone has to be set here for the
                // time to be read as UTC.
                timeZone = TimeZone.getTimeZone("UTC")
            }
            date = simpleDateFormat.parse(source)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date
    }

    private enum class DateFormat(var format: String) {
        ISO_8601_WITH_TIME_ZONE("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    }
}
