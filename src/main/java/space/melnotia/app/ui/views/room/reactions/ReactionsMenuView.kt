/*
 * Shows a horizontal strip of reactions in a popup window, centred above an anchor view, and
 * passes each reaction click on to the listener. The constructor inflates the layout, sets up the
 * popup and attaches the adapter to the list through ListExtension. show() calls the inherited
 * show first, then measures the content and places the popup. If the anchor is not laid out yet,
 * placement waits for its next layout pass. The popup position comes from the anchor's left, top
 * and width together with the measured popup size.
 */
package space.melnotia.app.ui.views.room.reactions

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import space.melnotia.app.R
import space.melnotia.app.databinding.ReactionsMenuViewBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.list.adapters.room.reactions.ReactionAdapter
import space.melnotia.app.ui.list.view_holders.room.reactions.ReactionViewHolder
import space.melnotia.utils.resources.ResourcesUtils.getDrawable
import space.melnotia.utils.resources.ResourcesUtils.getPxByDp

class ReactionsMenuView(
    layoutInflater: LayoutInflater,
    private val anchorView: View,
    private val listener: ReactionsMenuViewListener,
) : PopupWindow(),
    ReactionsMenu,
    ReactionViewHolder.ReactionViewHolderListener {

    /**
     * Inflated with no parent; its root becomes the popup's contentView in initPopupWindow.
     */
    private val binding = ReactionsMenuViewBinding.inflate(layoutInflater)

    /**
     * The adapter gets this view as its holder listener, so row clicks come back through
     * onReactionClicked.
     */
    override val adapter = ReactionAdapter(layoutInflater, this)

    private val listExtension = ListExtension(binding.list)

    private var currentAnchorViewX = 0

    /**
     * Filled by definePopupWindowMeasurements before each placement; stays 0 until the first show.
     */
    private var popupWindowWidth = 0

    private var popupWindowHeight = 0

    override var canRaiseHand = false

    override var isHandRaised = false

    override var reactionListItems: List<ListItem> = listOf()


    init {
        initPopupWindow()
        initList()
    }

    private fun initPopupWindow() {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Together with isFocusable, a touch outside the popup dismisses it.
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.PopupWindowAnimation
        setBackgroundDrawable(getDrawable(R.drawable.bg_reactions_menu))
    }

    private fun initList() {
        listExtension.run {
            setLayoutManager(LinearLayoutManager(null, RecyclerView.HORIZONTAL, false))
            setAdapter(this@ReactionsMenuView.adapter)
            // With no animator, adapter updates rebind rows without change animations.
            setItemAnimator(null)
        }
    }

    /**
     * The inherited show runs before measuring, so the popup is measured and placed only after it.
     */
    override fun show(canRaiseHand: Boolean) {
        super.show(canRaiseHand)
        showReactionsMenu()
    }

    override fun onReactionClicked(reaction: Reaction) {
        listener.onReactionClicked(reaction)
    }

    /**
     * Centres the popup on the anchor: an anchor 300 px wide at left 20 with a 200 px popup gives
     * (300-200)/2+20 = 70; a popup wider than the anchor gives a smaller or negative offset.
     */
    private fun getOffsetX(): Int {
        val menuLeftDelta = (anchorView.measuredWidth - popupWindowWidth) / 2
        return menuLeftDelta + anchorView.left
    }

    /**
     * Puts the popup's bottom 8 dp above the anchor's top: top 500, margin 24 px (at 3x density),
     * height 100 gives 376.
     */
    private fun getOffsetY(): Int = anchorView.top - getPxByDp(MENU_BOTTOM_MARGIN_IN_DP) - popupWindowHeight

    private fun showReactionsMenu() {
        definePopupWindowMeasurements()
        // Offsets read the anchor's left, top and measuredWidth, which are only valid after
        // layout.
        if (anchorView.isLaidOut && !anchorView.isLayoutRequested) {
            drawPopupWindow()
        } else {
            // Position the menu once the anchor has been laid out
            anchorView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Removed first so the popup is drawn once, not on every later layout change.
                    anchorView.removeOnLayoutChangeListener(this)
                    drawPopupWindow()
                }
            })
        }
    }

    private fun drawPopupWindow() {
        showAtLocation(
            anchorView,
            Gravity.TOP or Gravity.START,
            getOffsetX(),
            getOffsetY()
        )
    }

    private fun definePopupWindowMeasurements() {
        // UNSPECIFIED specs give the content's natural size; it is used only for the offsets,
        // since the window itself wraps content.
        contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindowWidth = contentView?.measuredWidth ?: 0
        popupWindowHeight = contentView?.measuredHeight ?: 0
    }

    private companion object {
        const val MENU_BOTTOM_MARGIN_IN_DP = 8
    }
}
