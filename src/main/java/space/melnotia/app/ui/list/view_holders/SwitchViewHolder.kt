/*
 * Binds a ListItem carrying SwitchData to a row that holds a switch and optional left and right
 * description labels. bind stores the item, its data, its settings and the listener in lateinit
 * fields. It then applies the checked and enabled state, the descriptions, the row click handler
 * and the vertical margins. The private helpers read those fields, so they only work once bind has
 * set them.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.SwitchItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.SwitchData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class SwitchViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder (
    layoutInflater,
    parent,
    R.layout.switch_item
) {
    private val binding = SwitchItemBinding.bind(itemView)
    private lateinit var item: ListItem
    private lateinit var settings: Settings
    private lateinit var data: SwitchData
    private lateinit var listener: SwitchViewHolderListener

    fun bind(
        item: ListItem,
        listener: SwitchViewHolderListener
    ) {
        this.item = item
        // Fails with ClassCastException if the item's data is not SwitchData, so this holder can
        // only be given switch items.
        data = item.data as SwitchData
        this.listener = listener
        settings = item.settings
        setCheckedState()
        setEnabledState()
        setDescription()
        setupListener()
        setupMargins()
    }

    private fun setCheckedState() {
        binding.switchView.isChecked = data.isChecked
    }

    private fun setEnabledState() {
        binding.switchView.isEnabled = data.isEnabled
    }

    private fun setDescription() {
        binding.rightText.apply {
            text = data.rightDescription
            // A null or empty description hides the label with GONE, so it takes no space; for
            // example, a rightDescription of "" leaves rightText collapsed.
            visibility =
                if (data.rightDescription?.isNotEmpty() == true) View.VISIBLE
                else View.GONE
        }
        binding.leftText.apply {
            text = data.leftDescription
            visibility =
                if (data.leftDescription?.isNotEmpty() == true) View.VISIBLE
                else View.GONE
        }
    }

    private fun setupMargins() {
        // Null margins fall back to 0 dp, so a reused holder does not keep the margins of the item
        // it showed before.
        val topMargin = settings.marginTopInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP
        val bottomMargin = settings.marginBottomInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP
        binding.root.apply {
            // The layout params are reassigned after editing so that the view applies the new
            // margins; the cast fails if the parent does not give MarginLayoutParams.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
                layoutParams.topMargin = ResourcesUtils.getPxByDp(topMargin)
                layoutParams.bottomMargin = ResourcesUtils.getPxByDp(bottomMargin)
            }
        }
    }

    private fun setupListener() {
        // The whole row reports clicks, not just the switch. The handler reads the item field at
        // click time, so it reports the most recently bound item.
        binding.root.setOnClickListener {
            listener.onSwitchClicked(item)
        }
    }

    /**
     * Lets the list's owner react when a switch row is clicked; it receives the full ListItem, not
     * just a flag.
     */
    interface SwitchViewHolderListener {
        fun onSwitchClicked(item: ListItem)
    }

    private companion object {
        const val DEFAULT_VERTICAL_MARGIN_IN_DP = 0
    }
}
