/*
 * Shows one radio option as a row. The checked state maps to the image's selected flag, and the
 * enabled state maps to its enabled flag. Optional descriptions can appear on either side. bind
 * stores the item, its RadioButtonData and a listener, then sets state, text and a row click
 * handler. A click hands the stored ListItem back to the listener, which decides what selecting it
 * means.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.RadioButtonItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.RadioButtonData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

class RadioButtonViewHolder(
    layoutInflater: LayoutInflater, parent: ViewGroup) : BaseViewHolder(
    layoutInflater,
    parent,
    R.layout.radio_button_item
) {
    private val binding = RadioButtonItemBinding.bind(itemView)
    private lateinit var data: RadioButtonData
    private lateinit var listener: RadioButtonViewHolderListener
    private lateinit var item: ListItem

    interface RadioButtonViewHolderListener {
        fun onRadioButtonClicked(item: ListItem)
    }

    fun bind(item: ListItem, listener: RadioButtonViewHolderListener) {
        this.item = item
        data = item.data as RadioButtonData
        this.listener = listener
        setCheckedState()
        setEnabledState()
        setDescription()
        setupListener()
    }

    private fun setCheckedState() {
        // Uses the selected flag, not a checkable widget, so the drawable's selected state shows
        // whether the option is checked.
        binding.radioButtonImage.isSelected = data.isChecked
    }

    private fun setEnabledState() {
        binding.radioButtonImage.isEnabled = data.isEnabled
    }

    /**
     * A null or empty description is hidden with GONE, so it takes no space. For example, a row
     * with only a left description shows just that text.
     */
    private fun setDescription() {
        binding.rightText.text = data.rightDescription
        binding.rightText.visibility =
            if (!data.rightDescription.isNullOrEmpty()) View.VISIBLE
            else View.GONE

        binding.leftText.text = data.leftDescription
        binding.leftText.visibility =
            if (!data.leftDescription.isNullOrEmpty()) View.VISIBLE
            else View.GONE
    }

    private fun setupListener() {
        // The whole row handles the click, even when the image is disabled. The lambda reads the
        // item and listener fields when the click happens, so after a rebind it reports the newly
        // bound item.
        binding.root.setOnClickListener {
            listener.onRadioButtonClicked(item)
        }
    }
}
