/*
 * Draws a selectable settings row from a SelectData payload. It follows the same bind sequence as
 * the category row and adds an optional left icon and colours for the selected state.
 * setSelectState runs after showName, so for this row the selection colours always replace any
 * titleColor. Each bind rewrites every view property it touches, which keeps recycled rows from
 * keeping the previous item's look.
 */
package space.melnotia.app.ui.list.view_holders.room.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes

import space.melnotia.app.R
import space.melnotia.app.databinding.SelectSettingsItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class SelectSettingViewHolder(inflater: LayoutInflater, parent: ViewGroup, layoutId: Int = R.layout.select_settings_item) : BaseViewHolder(inflater, parent, layoutId) {
    private companion object {
        const val DISABLED_ALPHA = 0.4f
        const val ENABLED_ALPHA = 1.0f
    }

    private val binding = SelectSettingsItemBinding.bind(itemView)
    private lateinit var listItem: ListItem
    private var listener: SelectSettingViewHolderListener? = null
    private lateinit var data: SelectData

    fun bind(listItem: ListItem, listener: SelectSettingViewHolderListener?) {
        this.listItem = listItem
        this.listener = listener
        // Throws ClassCastException for any payload that is not SelectData. The helper methods
        // that follow read this field.
        this.data = listItem.data as SelectData
        showName()
        showIcon()
        updateAvailability()
        setSelectState()
        setupListeners()
    }

    private fun showName() {
        binding.nameText.text = data.title ?: ""
        binding.nameText.setTextColor(data.titleColor
                ?: ResourcesUtils.getColor(R.color.accent_05))
    }

    private fun showIcon() {
        // A null iconRes collapses the icon with GONE so it takes no space. Otherwise the icon is
        // shown with that resource.
        binding.leftIconImage.visibility = if (data.iconRes != null) View.VISIBLE else View.GONE

        data.iconRes?.let { iconRes -> binding.leftIconImage.setImageResource(iconRes) }
    }

    private fun updateAvailability() {
        val isEnabled = data.isEnabled
        itemView.isEnabled = isEnabled
        itemView.alpha = if (isEnabled) ENABLED_ALPHA else DISABLED_ALPHA
    }


    /**
     * Selected rows get an accent_05 card with accent_01 text and icon. Unselected rows get a
     * light_00 card, accent_05 text and an accent_04 icon, so the two states swap foreground and
     * background.
     */
    private fun setSelectState() {
        @ColorRes val backgroundColor =
                if (data.isSelected) R.color.accent_05 else R.color.light_00
        binding.selectSettingsView.setCardBackgroundColor(ResourcesUtils.getColor(backgroundColor))

        @ColorRes
        val nameTextColor =
                if (data.isSelected) R.color.accent_01 else R.color.accent_05
        binding.nameText.setTextColor(ResourcesUtils.getColor(nameTextColor))

        @ColorRes
        val leftIconColor =
                if (data.isSelected) R.color.accent_01 else R.color.accent_04
        // The colour filter tints the drawable itself, so the icon resource only has to supply the
        // shape.
        binding.leftIconImage.setColorFilter(ResourcesUtils.getColor(leftIconColor))
    }

    private fun setupListeners() {
        // The lambda reads the listItem field when it is clicked, so it reports whatever item is
        // bound at that moment. A null listener makes the click do nothing.
        itemView.setOnClickListener { listener?.onSelectSettingItemClick(listItem) }
    }

    interface SelectSettingViewHolderListener {
        fun onSelectSettingItemClick(listItem: ListItem)

    }
}
