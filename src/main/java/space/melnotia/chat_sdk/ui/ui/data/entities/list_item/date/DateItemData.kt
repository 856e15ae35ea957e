/*
 * Pairs a calendar date with how that day relates to today.
 */
package space.melnotia.chat_sdk.ui.ui.data.entities.list_item.date

import java.util.Date

data class DateItemData(
    val date: Date,
    val dayTypeRelativeToToday: DayTypeRelativeToToday
)
