/*
 * Binds a selectable bottom sheet option row from SelectData, showing its title, an optional left
 * icon and an enabled or dimmed look, and reporting clicks to a listener. bind stores the item,
 * data and listener before running the show steps, because those steps and the click handler read
 * these lateinit fields. A missing title becomes an empty string, missing colors fall back to
 * black_01, and a missing icon hides the image view.
 */
package space.melnotia.app.ui.list.view_holders.base

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import space.melnotia.app.R
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.utils.resources.ResourcesUtils

class BaseBottomSheetSelectViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    contentLayoutId: Int = R.layout.bottom_sheet_select_item,
) : BaseViewHolder(
    layoutInflater = inflater,
    parent = parent,
    contentLayoutId = contentLayoutId
) {

    private companion object {

        const val ENABLED_ALPHA = 1f

        /**
         * Alpha for the whole row when the option is disabled, so text and icon dim together.
         */
        const val DISABLED_ALPHA = 0.4f

    }

    /*
     * Private properties
     */

    private val nameText: TextView = itemView.findViewById(R.id.name_text)
    private val leftIconImage: ImageView = itemView.findViewById(R.id.left_icon_image)

    private lateinit var listItem: ListItem
    private lateinit var data: SelectData
    private lateinit var listener: BottomSheetSelectViewHolderListener

    /*
     *
     * Methods
     *
     */

    fun bind(
        listItem: ListItem,
        listener: BottomSheetSelectViewHolderListener
    ) {
        this.listener = listener
        this.listItem = listItem
        this.data = listItem.data as SelectData
        showName()
        showIcon()
        updateAvailability()
        setupListeners()
    }

    private fun showName() {
        nameText.text = data.title ?: ""
        nameText.setTextColor(data.titleColor ?: ResourcesUtils.getColor(R.color.black_01))
    }

    private fun showIcon() {
        val icon = data.iconRes
        leftIconImage.isVisible = icon != null
        // The call still runs with id 0 when there is no icon, so a recycled row drops the
        // previous option's image even while hidden.
        leftIconImage.setImageResource(icon ?: 0)
        val iconColor = data.iconColor ?: ResourcesUtils.getColor(R.color.black_01)
        leftIconImage.imageTintList = ColorStateList.valueOf(iconColor)
    }

    private fun updateAvailability() {
        val enabled = data.isEnabled
        // A disabled row does not fire its click listener on taps, although the listener is still
        // set.
        itemView.isEnabled = enabled
        itemView.alpha = if (enabled) ENABLED_ALPHA else DISABLED_ALPHA
    }

    private fun setupListeners() {
        itemView.setOnClickListener {
            // Reads the listItem field when the click happens, so after a re-bind the listener
            // gets the newest item.
            listener.onBottomSheetSelectItemClick(listItem)
        }
    }

    /*
     *
     * Public interface
     *
     */

    interface BottomSheetSelectViewHolderListener {

        fun onBottomSheetSelectItemClick(listItem: ListItem)

    }

}
