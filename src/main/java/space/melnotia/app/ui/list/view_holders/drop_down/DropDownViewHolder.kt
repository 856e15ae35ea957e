/*
 * A list view holder that draws a drop-down field from a ListItem carrying DropDownData and opens
 * a PopupMenuView of that data's items when the value text is clicked. bind stores the item,
 * settings, data and listener, resets the open flag and runs every visual setter. A click sets
 * isDropDownOpen, shows the popup and restyles through updateDropDownState. The popup's dismiss
 * listener posts cleanup that clears the popup, restores closed styling and re-enables the text,
 * and unbind runs the same cleanup so a reused holder keeps no open popup.
 */
package space.melnotia.app.ui.list.view_holders.drop_down

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.databinding.DropDownItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.DropDownData
import space.melnotia.app.ui.data.entities.list_item.data.PopupMenuItemData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.views.PopupMenuView
import space.melnotia.utils.resources.ResourcesUtils

class DropDownViewHolder(
    private val layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.drop_down_item) {

    /**
     * Binds to the itemView that the base class inflates from drop_down_item.
     */
    private val binding: DropDownItemBinding = DropDownItemBinding.bind(itemView)

    /**
     * settings and data are lateinit, so bind must set them before any setter reads them.
     */
    private lateinit var settings: Settings
    private var item: ListItem? = null
    private lateinit var data: DropDownData

    /**
     * Every open/closed styling choice reads this flag; it is true only from a click until
     * destroyPopupMenu.
     */
    private var isDropDownOpen = false
    private var listener: DropDownViewHolderListener? = null
    private var popupMenu: PopupMenuView? = null

    init {
        // Listeners are attached once and read the current fields, so rebinding does not reattach
        // them.
        initListeners()
    }

    fun bind(item: ListItem, listener: DropDownViewHolderListener) {
        settings = item.settings
        this.item = item
        // Unchecked cast: any other data type throws ClassCastException here.
        data = item.data as DropDownData
        this.listener = listener
        // A reused holder may have been left open, so styling always starts from the closed state.
        isDropDownOpen = false
        setBackground()
        setValue()
        setTitle()
        setTitleTextColor()
        setError()
        setErrorColor()
        setHint()
        setHintTextColor()
        setArrowIcon()
        setEnabled()
        setupPaddings()
    }

    fun unbind() {
        destroyPopupMenu()
        updateDropDownState()
    }

    private fun setBackground() {
        val hasError = !data.error.isNullOrEmpty()
        // The open state wins over an error, and an error wins over the plain background.
        val bgResId = when {
            isDropDownOpen -> R.drawable.bg_drop_down_selected
            hasError && !isDropDownOpen -> R.drawable.bg_text_edit_error
            !isDropDownOpen -> R.drawable.bg_text_edit
            else -> R.drawable.bg_text_edit_selected
        }
        binding.valueText.background = ResourcesUtils.getDrawable(bgResId)
    }

    private fun setValue() {
        // A missing selection or data that is not PopupMenuItemData gives a null name, no icon and
        // the 16dp start padding.
        val popupMenuItemData = data.selectedValue?.data as? PopupMenuItemData
        binding.valueText.text = popupMenuItemData?.name
        val drawable = popupMenuItemData?.iconResourceId?.let { ResourcesUtils.getDrawable(it) }
        binding.dropDownStartImage.setImageDrawable(drawable)
        // Example: a selected item with an icon gets 44dp, leaving room for the start image, while
        // one without an icon gets 16dp.
        val startPaddingInDp = if (drawable == null) DEFAULT_TEXT_LEFT_PADDING_IN_DP else TEXT_LEFT_PADDING_WITH_ICON_IN_DP
        binding.valueText.setPadding(
            /* left = */ ResourcesUtils.getPxByDp(startPaddingInDp), /* top = */
            binding.valueText.paddingTop, /* right = */
            binding.valueText.paddingRight, /* bottom = */
            binding.valueText.paddingBottom
        )
    }

    private fun setTitle() {
        binding.titleText.text = data.title
        binding.titleText.visibility = if (data.title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun setTitleTextColor() {
        val titleColorId = if (isDropDownOpen) R.color.accent_04 else R.color.secondary_base
        binding.titleText.setTextColor(ResourcesUtils.getColor(titleColorId))
    }

    private fun setError() {
        binding.errorView.errorText.text = data.error
        // Uses isNullOrBlank, so a whitespace-only error hides this view, while setBackground,
        // which checks isNullOrEmpty, still draws the error background.
        binding.errorView.root.visibility = if (data.error.isNullOrBlank()) View.GONE else View.VISIBLE
    }

    private fun setErrorColor() {
        // secondary_base is used only while open with a non-empty error; every other case uses
        // error_base.
        val colorId = if (data.error.isNullOrEmpty() || !isDropDownOpen) {
            R.color.error_base
        } else {
            R.color.secondary_base
        }
        binding.errorView.errorText.setTextColor(ResourcesUtils.getColor(colorId))
    }

    private fun setHint() {
        binding.valueText.hint = data.hint
    }

    private fun setHintTextColor() {
        val hintColorId = if (isDropDownOpen) R.color.primary else R.color.secondary_03
        binding.valueText.setHintTextColor(ResourcesUtils.getColor(hintColorId))
    }

    private fun setArrowIcon() {
        val drawableResId = if (isDropDownOpen) R.drawable.ic_up_arrow else R.drawable.ic_down_arrow
        binding.dropDownImage.setImageDrawable(ResourcesUtils.getDrawable(drawableResId))
        val colorId = if (isDropDownOpen) R.color.secondary_base else R.color.secondary_03
        val colorStateList = ColorStateList.valueOf(ResourcesUtils.getColor(colorId))
        binding.dropDownImage.imageTintList = colorStateList
    }

    private fun setEnabled() {
        binding.valueText.isEnabled = data.isEnabled
    }

    private fun initListeners() {
        binding.valueText.setOnClickListener {
            listener?.onDropDownClicked()
            // Disabling the text stops a second click from stacking another popup until the
            // dismiss cleanup re-enables it.
            binding.valueText.isEnabled = false
            isDropDownOpen = true
            popupMenu = createPopupMenu(binding.valueText)
            popupMenu?.setOnDismissListener {
                // Reset the state after the dismiss has finished
                binding.root.post {
                    destroyPopupMenu()
                    updateDropDownState()
                    binding.valueText.isEnabled = true
                }
            }
            popupMenu?.show()
            // Runs after the flag is set, so the open background, colors and up arrow are drawn.
            updateDropDownState()
        }
    }

    private fun createPopupMenu(anchorView: View): PopupMenuView {
        val popupMenu = PopupMenuView(layoutInflater, anchorView)
        val items = data.items
        val listener = createPopupMenuListener()
        popupMenu.setup(items, listener)
        return popupMenu
    }

    private fun createPopupMenuListener() = object : PopupMenuView.PopupMenuViewListener {
        override fun onPopupMenuItemClicked(item: ListItem) {
            // Only forwards the choice; the shown value changes only when bind runs again.
            listener?.onDropDownItemSelected(item)
        }
    }

    private fun destroyPopupMenu() {
        // Clearing the flag before dismiss lets the following updateDropDownState draw the closed
        // state.
        isDropDownOpen = false
        popupMenu?.dismiss()
        popupMenu = null
    }

    private fun updateDropDownState() {
        setBackground()
        setTitleTextColor()
        setErrorColor()
        setHintTextColor()
        setArrowIcon()
    }

    private fun setupPaddings() {
        // Null margins fall back to 0dp, and the layout's bottom padding is kept unchanged.
        val start = settings.marginStartInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP
        val end = settings.marginEndInDp ?: DEFAULT_HORIZONTAL_PADDING_IN_DP
        val top = settings.marginTopInDp ?: DEFAULT_VERTICAL_PADDING_IN_DP
        binding.root.setPadding(
            ResourcesUtils.getPxByDp(start),
            ResourcesUtils.getPxByDp(top),
            ResourcesUtils.getPxByDp(end),
            binding.root.paddingBottom
        )
    }

    interface DropDownViewHolderListener {
        fun onDropDownItemSelected(item: ListItem)
        fun onDropDownClicked()
    }

    private companion object {
        const val DEFAULT_HORIZONTAL_PADDING_IN_DP = 0
        const val DEFAULT_VERTICAL_PADDING_IN_DP = 0
        const val DEFAULT_TEXT_LEFT_PADDING_IN_DP = 16
        const val TEXT_LEFT_PADDING_WITH_ICON_IN_DP = 44
    }
}
