/*
 * Shows one reaction button built from a list item's ReactionData. Each bind stores the reaction,
 * listener and selection flag. It then replaces the child ReactionView inside the root with a
 * fresh one, tints the root background by selection and wires click and touch handlers. The touch
 * handler only darkens the view while it is pressed and leaves click handling to the normal click
 * listener.
 */
package space.melnotia.app.ui.list.view_holders.room.reactions

import android.graphics.ColorFilter
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import space.melnotia.app.R
import space.melnotia.app.databinding.ReactionItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.ReactionData
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.app.ui.views.room.reactions.ReactionView
import space.melnotia.utils.resources.ResourcesUtils

/**
 * View holder для отображения кнопки реакции.
 */
class ReactionViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(layoutInflater, parent, R.layout.reaction_item) {

    private val binding = ReactionItemBinding.bind(itemView)

    /**
     * Built once per holder and reused for every press.
     */
    private val onReactionPressedColorFilter: ColorFilter = createColorFilter(R.color.black_alpha50)

    /**
     * The lateinit fields are first set by bind, so the handlers and helpers below must not run
     * before it.
     */
    private lateinit var listener: ReactionViewHolderListener

    private lateinit var reactionView: ReactionView

    private lateinit var reaction: Reaction

    private var isSelected = false

    fun bind(item: ListItem, listener: ReactionViewHolderListener) {
        // An unchecked cast: an item whose data is not ReactionData throws here.
        val data = item.data as ReactionData
        reaction = data.reaction
        this.listener = listener
        this.isSelected = data.isSelected

        createReactionView()
        showReactionBackgroundColor()
        setupListener()
    }

    private fun createReactionView() {
        // Removing the previous view keeps at most one ReactionView from this holder in the root;
        // without it, each rebind would stack another view.
        if (::reactionView.isInitialized) {
            binding.root.removeView(reactionView)
        }
        val context = binding.root.context
        reactionView = ReactionView(
            context,
            reaction = reaction
        ).also { view ->
            view.setPadding(
                REACTION_VIEW_PADDING_IN_PX,
                REACTION_VIEW_PADDING_IN_PX,
                REACTION_VIEW_PADDING_IN_PX,
                REACTION_VIEW_PADDING_IN_PX
            )

            binding.root.addView(view)
        }
    }

    private fun showReactionBackgroundColor() {
        // A selected reaction uses its own background colour, and any other uses the shared
        // unselected colour.
        val backgroundColor = if (isSelected) {
            reaction.backgroundColorRes
        } else {
            R.color.bg_unselected_reaction
        }

        // SRC_ATOP recolours only the pixels the background drawable already paints, so its shape
        // is kept.
        binding.root.background.colorFilter = createColorFilter(backgroundColor)
    }

    private fun setupListener() {
        reactionView.setOnClickListener {
            listener.onReactionClicked(reaction)
        }

        reactionView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> reactionView.colorFilter = onReactionPressedColorFilter
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> reactionView.colorFilter = null
            }

            // Returning false leaves the event unconsumed, so the click listener above still
            // fires.
            false
        }
    }

    private fun createColorFilter(@ColorRes color: Int) = BlendModeColorFilterCompat
        .createBlendModeColorFilterCompat(ResourcesUtils.getColor(color), BlendModeCompat.SRC_ATOP)!!

    private companion object {
        /**
         * The same padding is used on all four sides and is converted from 10 dp once for the
         * class.
         */
        private val REACTION_VIEW_PADDING_IN_PX = ResourcesUtils.getPxByDp(10)
    }

    interface ReactionViewHolderListener {
        fun onReactionClicked(reaction: Reaction)
    }
}
