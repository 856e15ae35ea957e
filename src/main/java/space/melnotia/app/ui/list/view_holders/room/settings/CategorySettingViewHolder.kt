/*
 * Draws one settings row from a SelectData payload. bind stores the item and listener, casts the
 * payload, shows the title, dims and disables the row when the data is disabled, and then installs
 * a click handler. The item and listener fields are replaced on every bind, so a click on a
 * recycled view reports the item bound most recently.
 */
package space.melnotia.app.ui.list.view_holders.room.settings

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.databinding.CategorySettingsItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class CategorySettingViewHolder(inflater: LayoutInflater, parent: ViewGroup, layoutId: Int = R.layout.category_settings_item) : BaseViewHolder(inflater, parent, layoutId) {
    private companion object {
        const val DISABLED_ALPHA = 0.4f
        const val ENABLED_ALPHA = 1.0f
    }

    private val binding = CategorySettingsItemBinding.bind(itemView)

    private lateinit var listItem: ListItem
    private var listener: CategorySettingViewHolderListener? = null
    private lateinit var data: SelectData

    fun bind(listItem: ListItem, listener: CategorySettingViewHolderListener?) {
        this.listItem = listItem
        this.listener = listener
        // The cast throws ClassCastException if the item's data is not SelectData. showName and
        // updateAvailability read this field, so it must be assigned before they run.
        this.data = listItem.data as SelectData
        showName()
        updateAvailability()
        setupListeners()
    }

    private fun showName() {
        // A null title shows as an empty string, and a null titleColor falls back to accent_05.
        binding.nameText.text = data.title ?: ""
        binding.nameText.setTextColor(data.titleColor
                ?: ResourcesUtils.getColor(R.color.accent_05))
    }


    private fun updateAvailability() {
        val isEnabled = data.isEnabled
        // A disabled itemView does not call its click listener, so a disabled row cannot be
        // selected. Alpha 0.4 against 1.0 makes that state visible.
        itemView.isEnabled = isEnabled
        itemView.alpha = if (isEnabled) ENABLED_ALPHA else DISABLED_ALPHA
    }

    private fun setupListeners() {
        itemView.setOnClickListener { listener?.onCategorySettingItemClick(listItem) }
    }

    interface CategorySettingViewHolderListener {
        fun onCategorySettingItemClick(listItem: ListItem)

    }
}
