/*
 * Shows a header row whose root view is the text view itself. bind casts the item's data to
 * HeaderData, keeps it and the item's Settings in lateinit fields, then sets vertical padding,
 * text appearance and the header text. The helpers read those fields, so they only work once bind
 * has run.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.HeaderItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.HeaderData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class HeaderViewHolder(layoutInflater: LayoutInflater,
                       parent: ViewGroup) : BaseViewHolder(layoutInflater, parent,
    R.layout.header_item
) {
    private val binding = HeaderItemBinding.bind(itemView)
    private lateinit var data: HeaderData
    private lateinit var settings: Settings

    fun bind(item: ListItem) {
        // The cast throws ClassCastException if the item carries any other data type.
        data = item.data as HeaderData
        settings = item.settings
        setupPaddingVertical()
        setTextAppearance()
        setHeader()
    }

    /**
     * Uses padding, not margins, and keeps the current left and right padding. A missing dp value
     * becomes 0, so a null marginTopInDp gives 0 px of top padding.
     */
    private fun setupPaddingVertical() = with(binding.root) {
        val paddingBottom = settings.marginBottomInDp ?: 0
        val paddingTop = settings.marginTopInDp ?: 0
        setPadding(paddingLeft,
            ResourcesUtils.getPxByDp(paddingTop),
            paddingRight,
            ResourcesUtils.getPxByDp(paddingBottom))
    }

    private fun setHeader() = with(binding.root) {
        text = data.header
    }

    private fun setTextAppearance() = with(binding.root) {
        setTextAppearance(data.textAppearanceResource)
    }
}
