/*
 * Classifies a day as today, yesterday, the day before yesterday, or any other day.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.date

enum class DayTypeRelativeToToday {
    TODAY,
    YESTERDAY,
    DAY_BEFORE_YESTERDAY,
    OTHER_DAYS
}
