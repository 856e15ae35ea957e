/*
 * Applies top and bottom margins to a divider row in a list. bind stores the item's settings, and
 * setupMargins reads them through the margin getters. A missing settings object, or a null margin
 * inside it, falls back to 0 dp. The values are passed through ResourcesUtils.getPxByDp before
 * they are written to the root view's layout params.
 */
package space.melnotia.app.ui.list.view_holders.room

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.DividerItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

internal class DividerViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(layoutInflater, parent, R.layout.divider_item) {

    private val binding = DividerItemBinding.bind(itemView)

    private var settings: Settings? = null

    /**
     * When settings is null or has no bottom value, the margin is 0. The getter is read on every
     * call, so it always reflects the most recent bind.
     */
    private val bottomMargin: Int get() = settings?.marginBottomInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP

    private val topMargin: Int get() = settings?.marginTopInDp ?: DEFAULT_VERTICAL_MARGIN_IN_DP

    private companion object {

        const val DEFAULT_VERTICAL_MARGIN_IN_DP = 0
    }

    /**
     * This must run for each item, because the holder is reused and margins from an earlier item
     * would otherwise remain.
     */
    fun bind(item: ListItem) {
        settings = item.settings
        setupMargins()
    }

    private fun setupMargins() {
        val root = binding.root
        // The cast requires the root to have been given MarginLayoutParams by its parent,
        // otherwise it throws ClassCastException.
        val params = root.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = ResourcesUtils.getPxByDp(topMargin)
        params.bottomMargin = ResourcesUtils.getPxByDp(bottomMargin)
        // The params are assigned back so that the view requests a new layout with the changed
        // margins.
        root.layoutParams = params
    }
}
