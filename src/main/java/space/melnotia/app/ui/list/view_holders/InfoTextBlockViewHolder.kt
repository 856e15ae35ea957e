/*
 * Shows a text block with a tinted background and vertical margins, like the info block but
 * without an icon. bind casts the data to InfoTextBlockData, stores it with the item's Settings,
 * then sets margins, text and background in turn. The helpers depend on those fields being set
 * first.
 */
package space.melnotia.app.ui.list.view_holders

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.InfoTextBlockItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.InfoTextBlockData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class InfoTextBlockViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
) : BaseViewHolder(layoutInflater, parent, R.layout.info_text_block_item) {
    private val binding = InfoTextBlockItemBinding.bind(itemView)
    private lateinit var data: InfoTextBlockData
    private lateinit var settings: Settings

    fun bind(item: ListItem) {
        this.data = item.data as InfoTextBlockData
        this.settings = item.settings
        setupMargins()
        setText()
        setBackground()
    }

    /**
     * The parent must give MarginLayoutParams or the cast throws. A null dp value becomes a 0 px
     * margin, and both margins are reset on each bind.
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

    private fun setBackground() {
        // One color from a resource id is used as the tint for every state of the root's
        // background.
        binding.root.backgroundTintList = ColorStateList.valueOf(ResourcesUtils.getColor(data.backgroundTintResourceId))
    }
}
