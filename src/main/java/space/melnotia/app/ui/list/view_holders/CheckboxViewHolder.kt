/*
 * Binds one checkbox row: the image's selected and enabled states come from the row data, the
 * description fills the text, and tapping anywhere on the row reports the item to the listener.
 * Bind stores the item, its data and the listener before calling the helpers, because every helper
 * reads those late-initialised fields. Bind also sets the row's top padding from the item's
 * settings on every call, so a recycled holder picks up the spacing of the item it now shows.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.CheckboxItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.CheckboxData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class CheckboxViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) : BaseViewHolder(layoutInflater, parent, R.layout.checkbox_item) {

    private lateinit var data: CheckboxData
    private lateinit var item: ListItem
    private lateinit var listener: CheckboxViewHolderListener

    private val binding = CheckboxItemBinding.bind(itemView)

    fun bind(item: ListItem, listener: CheckboxViewHolderListener) {
        this.item = item
        data = item.data as CheckboxData
        this.listener = listener

        setCheckedState()
        setEnabledState()
        setDescription()
        setupListener()
        setupPaddings()
    }

    private fun setCheckedState() {
        // The checked flag is shown through the image's selected state rather than through a
        // checkbox widget.
        binding.checkboxImage.isSelected = data.isChecked
    }

    private fun setEnabledState() {
        binding.checkboxImage.isEnabled = data.isEnabled
    }

    private fun setDescription() {
        binding.descriptionText.text = data.description
    }

    private fun setupListener() {
        // The click lambda reads the item field when the tap happens, so after the holder is
        // rebound it reports the newest item.
        binding.root.setOnClickListener {
            listener.onCheckboxClicked(item)
        }
    }

    private fun setupPaddings() {
        // With no top margin in the settings, the row falls back to 8 dp, which is then converted
        // to pixels.
        val verticalPaddingInDp = item.settings.marginTopInDp ?: DEFAULT_VERTICAL_PADDING_IN_DP
        // Only the top padding changes here. The left, right and bottom padding keep whatever
        // values the view already has.
        binding.root.setPadding(
                binding.root.paddingLeft,
                ResourcesUtils.getPxByDp(verticalPaddingInDp),
                binding.root.paddingRight,
                binding.root.paddingBottom
        )
    }

    interface CheckboxViewHolderListener {
        fun onCheckboxClicked(item: ListItem)
    }

    private companion object {
        const val DEFAULT_VERTICAL_PADDING_IN_DP = 8
    }
}
