/*
 * Binds a ListItem carrying TextWithLinkData to a row whose text contains clickable links, and
 * sets the row's top margin. bind stores the item, data, settings and listener in lateinit fields
 * before showTextWithLink and setupMargins read them. Each link gets its own click action, which
 * reports that link's index in data.links to the listener. This way the list's owner identifies a
 * clicked link by its position rather than by its text.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.TextWithLinkItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.TextWithLinkData
import space.melnotia.app.ui.extensions.setTextWithLinks
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class TextWithLinkViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder (
    layoutInflater,
    parent,
    R.layout.text_with_link_item
) {
    private val binding = TextWithLinkItemBinding.bind(itemView)
    private lateinit var data: TextWithLinkData
    private lateinit var item: ListItem
    private lateinit var settings: Settings
    private lateinit var listener: TextWithLinkViewHolderListener

    fun bind(
        item: ListItem,
        listener: TextWithLinkViewHolderListener
    ) {
        this.item = item
        // Fails with ClassCastException unless the item's data is TextWithLinkData.
        data = item.data as TextWithLinkData
        this.listener = listener
        settings = item.settings
        showTextWithLink()
        setupMargins()
    }

    private fun showTextWithLink() {
        binding.text.apply {
            setTextAppearance(data.textAppearanceResource)
        }
        // One click action per link, reporting the link's position
        val listeners = data.links.mapIndexed { index, link ->
            {
                listener.onLinkClicked(index)
            }
        }
        // The list of actions is built in the same order and size as data.links, so the action at
        // position i belongs to link i.
        binding.text.setTextWithLinks(
            fullText = data.fullText,
            links = data.links,
            onClickAction = listeners,
        )
    }

    private fun setupMargins() {
        binding.root.apply {
            // Only the top margin is replaced, and left, right and bottom keep their current
            // values. A null top falls back to 0 dp, so reuse does not carry over an earlier
            // margin; the cast fails unless the params are MarginLayoutParams.
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).also { layoutParams ->
                val topMargin = settings.marginTopInDp ?: DEFAULT_TOP_MARGIN_IN_DP
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    ResourcesUtils.getPxByDp(topMargin),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
                )
            }
        }
    }

    interface TextWithLinkViewHolderListener {
        /**
         * linkPosition is the link's index in data.links.
         */
        fun onLinkClicked(linkPosition: Int)
    }

    private companion object {
        /**
         * A default of 0 dp means a holder reset to no top margin when the settings give none.
         */
        const val DEFAULT_TOP_MARGIN_IN_DP = 0
    }
}
