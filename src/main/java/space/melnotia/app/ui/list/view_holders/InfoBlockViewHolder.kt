/*
 * Shows an info block: a text, an icon tinted with a color resource, a background tint, and
 * vertical margins from the item's Settings. bind casts the data to InfoBlockData and stores it
 * with the settings, then calls the four helpers. Each helper reads those lateinit fields, so none
 * of them may be called before bind.
 */
package space.melnotia.app.ui.list.view_holders

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.InfoBlockItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.InfoBlockData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class InfoBlockViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
) : BaseViewHolder(layoutInflater, parent, R.layout.info_block_item) {
    private val binding = InfoBlockItemBinding.bind(itemView)
    private lateinit var data: InfoBlockData
    private lateinit var settings: Settings

    fun bind(item: ListItem) {
        this.data = item.data as InfoBlockData
        this.settings = item.settings
        setupMargins()
        setText()
        setIcon()
        setBackground()
    }

    /**
     * Works only when the parent gives this row MarginLayoutParams, because the cast throws
     * otherwise. Both margins are rewritten on every bind, so a reused holder never keeps old
     * margins. A null value becomes 0 px. Assigning layoutParams back makes the view ask for a new
     * layout.
     */
    private fun setupMargins() {
        val topPadding = settings.marginTopInDp ?: 0
        val bottomPadding = settings.marginBottomInDp ?: 0
        binding.root.layoutParams = (binding.root.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = ResourcesUtils.getPxByDp(topPadding)
            bottomMargin = ResourcesUtils.getPxByDp(bottomPadding)
        }
    }

    private fun setText() {
        with(binding.infoText) {
            text = data.text
            setTextAppearance(data.textAppearanceResource)
        }
    }

    private fun setIcon() {
        with(binding.infoIcon) {
            // Takes the drawable and the tint color from resource ids. The tint is a single color
            // for every state of the image.
            setImageDrawable(ResourcesUtils.getDrawable(data.iconResourceId))
            imageTintList = ColorStateList.valueOf(ResourcesUtils.getColor(data.iconTintResourceId))
        }
    }

    private fun setBackground() {
        // Tints the root's existing background instead of replacing it, so the layout must supply
        // a background drawable for this to show.
        binding.root.backgroundTintList = ColorStateList.valueOf(ResourcesUtils.getColor(data.backgroundTintResourceId))
    }
}
