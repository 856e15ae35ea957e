/*
 * Inflates the date row layout and fills its one text view from a ListItem carrying DateItemData.
 * The three nearest days get fixed labels and older days get a formatted date.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.chat_sdk.ui.R
import space.melnotia.chat_sdk.ui.databinding.ChatDateItemBinding
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.ListItem
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.date.DateItemData
import space.melnotia.chat_sdk.ui.ui.data.entities.list_item.date.DayTypeRelativeToToday
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.chat_sdk.utils.DateUtils
import space.melnotia.chat_sdk.utils.ResourcesUtils

/**
 * The date row above the first message of each day.
 */
internal class DateViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.chat_date_item) {

    /**
     * Made once per holder over the inflated view and reused on every bind.
     */
    private val binding = ChatDateItemBinding.bind(itemView)

    fun bind(item: ListItem) {
        // Throws ClassCastException if the item does not carry DateItemData.
        val data = item.data as DateItemData
        // The when has no else branch, so a new DayTypeRelativeToToday value fails to compile
        // until it gets a label here.
        binding.timeText.text = when (data.dayTypeRelativeToToday) {
            DayTypeRelativeToToday.TODAY -> ResourcesUtils.getString(R.string.chat_today)
            DayTypeRelativeToToday.YESTERDAY -> ResourcesUtils.getString(R.string.chat_yesterday)
            DayTypeRelativeToToday.DAY_BEFORE_YESTERDAY -> ResourcesUtils.getString(R.string.chat_day_before_yesterday)
            // Older days use the pattern from the string resources; DateUtils returns an empty
            // string when data.date is null.
            DayTypeRelativeToToday.OTHER_DAYS -> DateUtils.getFormattedDateString(
                data.date,
                ResourcesUtils.getString(R.string.chat_date_format_pattern)
            )
        }
    }
}
