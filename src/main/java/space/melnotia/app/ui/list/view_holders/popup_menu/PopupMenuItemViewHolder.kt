/*
 * Shows one popup menu entry. bind stores the item and listener, then showMenuItem fills in the
 * title, an optional icon and the selection colors. setupListener then wires a click to report the
 * item. isSelected swaps the background, text and icon colors.
 */
package space.melnotia.app.ui.list.view_holders.popup_menu

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.PopupMenuItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.PopupMenuItemData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class PopupMenuItemViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(
        layoutInflater,
        parent,
        R.layout.popup_menu_item
    ) {
    private val binding = PopupMenuItemBinding.bind(itemView)
    private lateinit var item: ListItem
    private lateinit var listener: PopupMenuItemViewHolderListener

    fun bind(item: ListItem, listener: PopupMenuItemViewHolderListener) {
        this.item = item
        this.listener = listener
        showMenuItem()
        setupListener()
    }

    private fun showMenuItem() {
        // The cast throws ClassCastException for any other data type, so this holder only accepts
        // popup menu items.
        val data = item.data as PopupMenuItemData;
        binding.titleText.text = data.name

        // A null iconResourceId yields a null drawable, which hides the image. Passing that null
        // on also clears any icon left from an earlier bind of a reused view.
        val drawable: Drawable? = data.iconResourceId?.let {
            ResourcesUtils.getDrawable(it)
        }
        binding.image.run {
            visibility =
                if (drawable != null) View.VISIBLE
                else View.GONE
        }
        binding.image.setImageDrawable(drawable)

        // Selected rows invert the palette: accent_05 background with accent_01 text and icon.
        // Unselected rows use bg with accent_05 text and an accent_04 icon.
        val tintColor = if (data.isSelected) R.color.accent_05 else R.color.bg
        binding.root.backgroundTintList = ColorStateList.valueOf(ResourcesUtils.getColor(tintColor))

        val textColor = if (data.isSelected) R.color.accent_01 else R.color.accent_05
        binding.titleText.setTextColor(ResourcesUtils.getColor(textColor))

        val imageColor = if (data.isSelected) R.color.accent_01 else R.color.accent_04
        // The icon is colored through a color filter rather than imageTintList.
        binding.image.setColorFilter(ResourcesUtils.getColor(imageColor))
    }

    private fun setupListener() {
        // The click reads the fields when it fires, so it reports the item from the most recent
        // bind.
        binding.root.setOnClickListener {
            listener.onPopupMenuItemClicked(item)
        }
    }

    interface PopupMenuItemViewHolderListener {
        fun onPopupMenuItemClicked(item: ListItem)
    }
}
