/*
 * Shows one selectable settings tab (icon, name and selected state) in a list and reports taps on
 * it to a listener. bind stores the item, its data, settings and listener, then sets the view id
 * and content, the vertical margins and the touch handlers, in that order. The click handler reads
 * the stored fields when it runs, so a tap always reports the item from the latest bind.
 */
package space.melnotia.app.ui.list.view_holders.create_room_settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import space.melnotia.app.R
import space.melnotia.app.databinding.SettingsTabItemBinding
import space.melnotia.app.ui.ViewIdGenerator
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.create_room_settings.SettingsTabData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class SettingsTabViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(layoutInflater, parent, R.layout.settings_tab_item) {

    private val binding = SettingsTabItemBinding.bind(itemView)

    private lateinit var data: SettingsTabData

    private lateinit var item: ListItem

    private lateinit var listener: SettingsTabViewHolderListener

    private lateinit var settings: Settings

    fun bind(item: ListItem, listener: SettingsTabViewHolderListener) {
        this.item = item
        data = item.data as SettingsTabData
        settings = item.settings
        this.listener = listener

        setupCategory()
        setupMargins()
        setupListener()
    }

    private fun setupCategory() {
        // item.id must be non-null or the !! throws, and the view id is derived from it by
        // ViewIdGenerator.
        itemView.id = ViewIdGenerator.generateIdForSettingsTab(item.id!!)

        // Set on every bind, so a recycled row never keeps an earlier tab's selection.
        itemView.isSelected = data.isSelected

        binding.let {
            it.settingImage.setImageDrawable(
                ResourcesUtils.getDrawable(data.iconResourceId)
            )

            it.settingsNameText.text = data.name

            it.verticalDivider.requestLayout()
        }
    }

    private fun setupMargins() {
        // Null margins fall back to 8 dp. Left and right are passed back unchanged, so only top
        // and bottom change, each converted from dp to px.
        val marginTop = settings.marginTopInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP
        val marginBottom = settings.marginBottomInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP

        itemView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(
                leftMargin,
                ResourcesUtils.getPxByDp(marginTop),
                rightMargin,
                ResourcesUtils.getPxByDp(marginBottom)
            )
        }
    }

    private fun setupListener() {
        itemView.setOnClickListener {
            listener.onSettingsTabClicked(item)
        }

        // Each touch event asks the divider to lay out again. Returning false leaves the event
        // unconsumed, so the click listener above still receives the tap.
        itemView.setOnTouchListener { _, _ ->
            binding.verticalDivider.requestLayout()

            false
        }
    }

    /**
     * Callback through which the holder hands a tapped tab's ListItem back to its owner.
     */
    interface SettingsTabViewHolderListener {

        fun onSettingsTabClicked(item: ListItem)
    }

    private companion object {

        const val DEFAULT_VERTICAL_MARGIN_IN_DP = 8
    }
}
