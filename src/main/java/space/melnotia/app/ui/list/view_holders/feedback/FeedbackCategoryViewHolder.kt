/*
 * Renders one selectable feedback category as a list row. bind stores the item, its
 * FeedbackCategoryData, its Settings and the listener, then applies appearance, horizontal margins
 * and the click handler in that order. The setup methods read those lateinit fields, so bind must
 * run before any of them. The selection state picks the tint colors of the icon and fill images,
 * and isFilled decides whether the fill image is shown. A click reports the whole ListItem back to
 * the listener.
 */
package space.melnotia.app.ui.list.view_holders.feedback

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.FeedbackCategoryItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.Settings
import space.melnotia.app.ui.data.entities.list_item.data.feedback.FeedbackCategoryData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class FeedbackCategoryViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(
        layoutInflater,
        parent,
        R.layout.feedback_category_item
    ) {
    private companion object {
        /**
         * Fallback margin in dp for either side when Settings leaves that side null; it is
         * converted to pixels on each bind.
         */
        const val DEFAULT_HORIZONTAL_MARGIN_IN_DP = 4
    }

    private val binding = FeedbackCategoryItemBinding.bind(itemView)
    private lateinit var item: ListItem
    private lateinit var data: FeedbackCategoryData
    private lateinit var settings: Settings
    private lateinit var listener: FeedbackCategoryViewHolderListener

    fun bind(item: ListItem, listener: FeedbackCategoryViewHolderListener) {
        this.item = item
        // The cast throws ClassCastException if the item carries other data, so only feedback
        // category items may be routed here.
        data = item.data as FeedbackCategoryData
        settings = item.settings
        this.listener = listener

        setupCategory()
        setupMargins()
        setupListener()
    }

    private fun setupCategory() {
        val isSelected = data.isSelected
        // The root view's id is replaced on every bind with the data's idResourceId.
        binding.root.id = data.idResourceId
        binding.root.isSelected = isSelected

        val iconTintColorResourceId =
            if (isSelected) R.color.accent_01
            else R.color.accent_04

        val iconTintColor = ResourcesUtils.getColor(iconTintColorResourceId)
        binding.categoryImage.imageTintList = ColorStateList.valueOf(iconTintColor)

        ResourcesUtils.getDrawable(data.iconResourceId).apply {
            binding.categoryImage.setImageDrawable(this)
        }

        // The fill tint differs from the icon tint only when unselected: success_base instead of
        // accent_04.
        val fillDrawableTintColorResourceId =
            if (isSelected) R.color.accent_01
            else R.color.success_base

        val fillDrawableTintColor = ResourcesUtils.getColor(fillDrawableTintColorResourceId)
        binding.fillImage.imageTintList = ColorStateList.valueOf(fillDrawableTintColor)

        // GONE rather than INVISIBLE, so an unfilled category's fill image takes no layout space.
        binding.fillImage.run {
            visibility =
                if (data.isFilled) View.VISIBLE
                else View.GONE
        }
    }

    private fun setupMargins() {
        // Example: marginStartInDp null and marginEndInDp 8 gives 4 dp start and 8 dp end before
        // pixel conversion.
        val marginStartInDp = settings.marginStartInDp ?: DEFAULT_HORIZONTAL_MARGIN_IN_DP
        val marginEndInDp = settings.marginEndInDp ?: DEFAULT_HORIZONTAL_MARGIN_IN_DP

        binding.root.apply {
            // The cast assumes the parent supplies MarginLayoutParams; the existing top and bottom
            // margins are kept.
            val layoutParams = (layoutParams as ViewGroup.MarginLayoutParams)
            with(layoutParams) {
                val marginStart = ResourcesUtils.getPxByDp(marginStartInDp)
                val marginEnd = ResourcesUtils.getPxByDp(marginEndInDp)
                setMargins(marginStart, topMargin, marginEnd, bottomMargin)
            }
            // Assigning layoutParams back makes the view request a new layout so the changed
            // margins take effect.
            this.layoutParams = layoutParams
        }
    }

    private fun setupListener() {
        // The lambda reads the item and listener fields at click time, so it reports whatever the
        // latest bind stored.
        binding.root.setOnClickListener {
            listener.onFeedbackCategoryClicked(item)
        }
    }

    interface FeedbackCategoryViewHolderListener {
        fun onFeedbackCategoryClicked(item: ListItem)
    }
}
