/*
 * Binds a row that holds a checkbox and a switch, each with its own label, from the row data, and
 * routes taps on them to the listener. Bind first stores the item, its data, the listener and the
 * item's settings, then sets the checkbox, the switch, the click handlers and the vertical margins
 * in that order, since each helper reads those late-initialised fields. Each label's enabled state
 * follows its own control, so a disabled control also greys out its text. The holder never changes
 * the data itself. A tap only tells the listener which item was touched, and any new state shows
 * up when the row is bound again with new data.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.CheckboxWithSwitchItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.CheckboxWithSwitchData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class CheckboxWithSwitchViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(layoutInflater, parent, R.layout.checkbox_with_switch_item) {

    private lateinit var data: CheckboxWithSwitchData
    private lateinit var item: ListItem
    private lateinit var listener: CheckBoxWithSwitchViewHolderListener
    private lateinit var settings: Settings

    private val binding = CheckboxWithSwitchItemBinding.bind(itemView)

    fun bind(item: ListItem, listener: CheckBoxWithSwitchViewHolderListener) {
        this.item = item
        data = item.data as CheckboxWithSwitchData
        this.listener = listener
        settings = item.settings

        setCheckbox()
        setSwitch()
        setupListener()
        setupMargins()
    }

    private fun setCheckbox() {
        binding.checkboxImage.isSelected = data.isCheckboxChecked
        // The checkbox label is enabled or disabled together with the checkbox image.
        binding.checkboxImage.isEnabled = data.isCheckboxEnabled

        binding.checkboxText.isEnabled = data.isCheckboxEnabled
        binding.checkboxText.text = data.checkboxText
    }

    private fun setSwitch() {
        binding.switchView.isChecked = data.isSwitchChecked
        // The switch label is enabled or disabled together with the switch.
        binding.switchView.isEnabled = data.isSwitchEnabled

        binding.switchText.isEnabled = data.isSwitchEnabled
        binding.switchText.text = data.switchText
    }

    private fun setupMargins() {
        // A missing top or bottom margin falls back to 0 dp, so a row with empty settings has no
        // extra vertical spacing.
        val top = settings.marginTopInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP
        val bottom = settings.marginBottomInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP

        with(binding.root) {
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = ResourcesUtils.getPxByDp(top)
                bottomMargin = ResourcesUtils.getPxByDp(bottom)
            }

            // Setting the params again asks the view to lay itself out once more, so the new
            // margins actually take effect.
            layoutParams = layoutParams
        }
    }

    private fun setupListener() {
        // The switch and its label both report a switch click. The checkbox image and its label
        // both report a checkbox click, so each label acts as part of its own control's tap area.
        binding.switchView.setOnClickListener {
            listener.onSwitchClicked(item)
        }

        binding.switchText.setOnClickListener {
            listener.onSwitchClicked(item)
        }

        binding.checkboxImage.setOnClickListener {
            listener.onCheckboxClicked(item)
        }

        binding.checkboxText.setOnClickListener {
            listener.onCheckboxClicked(item)
        }
    }

    /**
     * Receives the bound item for each tap, so one listener can serve every row and tell them
     * apart by item.
     */
    interface CheckBoxWithSwitchViewHolderListener {
        fun onCheckboxClicked(item: ListItem)

        fun onSwitchClicked(item: ListItem)
    }

    private companion object {
        const val DEFAULT_VERTICAL_MARGIN_IN_DP = 0
    }
}
