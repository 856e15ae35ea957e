/*
 * Shows a dropdown popup under an anchor view that lists ListItems in a RecyclerView, paging them
 * in 20 at a time as the user scrolls. setup supplies the items and listener, loads the first page
 * and measures the content; show then places the popup. If setup was never called, or was given an
 * empty list, show does nothing. The popup opens below the anchor when the anchor's top is in the
 * upper half of the screen, and above it otherwise. Tapping an item forwards it to the listener
 * and dismisses the popup.
 */
package space.melnotia.app.ui.views

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import space.melnotia.app.R
import space.melnotia.app.databinding.PopupMenuViewBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.list.adapters.popup.PopupMenuAdapter
import space.melnotia.app.ui.list.view_holders.popup_menu.PopupMenuItemViewHolder
import space.melnotia.utils.resources.ResourcesUtils

class PopupMenuView(
    layoutInflater: LayoutInflater,
    private val anchorView: View,
    private val marginTopInDp: Int = DEFAULT_MARGIN_TOP_IN_DP
) : PopupWindow() {

    companion object {
        private const val DEFAULT_MARGIN_TOP_IN_DP = 2
        private const val POPUP_MENU_ELEVATION_IN_DP = 0
        private const val DEFAULT_ITEM_PAGE_SIZE = 20
        private const val DEFAULT_THRESHOLD_ITEM_COUNT = 5
    }

    private var listener: PopupMenuViewListener? = null

    private var menuHeightPx: Int = 0
    private var menuWidthInPx: Int = 0
    /**
     * Starts at 15 (20 - 5), so the next page loads once the last fully visible item reaches index
     * 15 of the first 20.
     */
    private var lastPositionForUpdateItems: Int = DEFAULT_ITEM_PAGE_SIZE - DEFAULT_THRESHOLD_ITEM_COUNT

    private val binding = PopupMenuViewBinding.inflate(layoutInflater)
    /**
     * The listener is read when an item is clicked, so a later setup call replaces the one that
     * gets notified.
     */
    private val adapter = PopupMenuAdapter(layoutInflater, object : PopupMenuItemViewHolder.PopupMenuItemViewHolderListener {
        override fun onPopupMenuItemClicked(item: ListItem) {
            listener?.onPopupMenuItemClicked(item)
            dismiss()
        }
    })

    private var popupMenuListItems: List<ListItem> = listOf()

    init {
        initPopupWindow()
        initMenuItemList()
    }

    /**
     * Must run before show, which returns early while the item list is still empty.
     */
    fun setup(popupMenuListItems: List<ListItem>, listener: PopupMenuViewListener) {
        this.popupMenuListItems = popupMenuListItems
        this.listener = listener

        setMenuItemList()
        defineMenuMeasurements()
    }

    fun show() {
        if (popupMenuListItems.isEmpty()) return

        showMenu()
    }

    private fun showMenu() {
        // Taken from the list's measured height when the popup is shown, overwriting the value
        // stored by defineMenuMeasurements.
        menuHeightPx = binding.list.measuredHeight

        val marginTopPx: Int = getOffsetByY()

        showAsDropDown(anchorView, 0, marginTopPx)
    }

    private fun getOffsetByY(): Int {
        val marginTopPx: Int = ResourcesUtils.getPxByDp(marginTopInDp)
        // When flipped upward, the offset from the anchor's bottom is negative and covers the
        // margin, the menu height and the anchor height. For example, a 4px margin, a 300px menu
        // and a 100px anchor give -404, so the menu's bottom ends 4px above the anchor's top.
        return if (!isMenuFitInScreen()) {
            val marginTopPxForUpInit: Int = marginTopPx
            val menuHeightPxForUpInit: Int = menuHeightPx
            val anchorViewHeightPxForUpInit: Int = anchorView.measuredHeight
            val marginTopForUpPx = marginTopPxForUpInit + menuHeightPxForUpInit + anchorViewHeightPxForUpInit
            -marginTopForUpPx
        } else {
            marginTopPx
        }
    }

    private fun isMenuFitInScreen(): Boolean {
        val screenHeightHalf: Int = ResourcesUtils.getScreenHeightFromWindowManagerInPixels() / 2
        val anchorCoordinates = IntArray(2).also { anchorView.getLocationOnScreen(it) }

        // Index 1 of getLocationOnScreen is the anchor's top y coordinate; a top above half the
        // screen height counts as fitting below.
        return anchorCoordinates[1] < screenHeightHalf
    }

    private fun setMenuItemList() {
        // Only the first page goes to the adapter; later pages are added by the scroll listener.
        val firstItems = popupMenuListItems.take(DEFAULT_ITEM_PAGE_SIZE)
        adapter.updateItemsWithDiffUtil(firstItems)
    }

    private fun defineMenuMeasurements() {
        // Passing 0 for both specs measures unconstrained (MeasureSpec.UNSPECIFIED), giving the
        // content its natural size.
        contentView?.measure(0, 0)
        menuWidthInPx = contentView?.measuredWidth ?: 0
        menuHeightPx = contentView?.measuredWidth ?: 0
    }

    private fun initPopupWindow() {
        contentView = binding.root
        // Uses the anchor's measured width at construction time, which is 0 if the anchor has not
        // been measured yet.
        width = anchorView.measuredWidth
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        inputMethodMode = INPUT_METHOD_NEEDED
        isFocusable = false
        elevation = ResourcesUtils.getPxByDp(POPUP_MENU_ELEVATION_IN_DP).toFloat()
        setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.bg_popup_menu))
    }

    private fun initMenuItemList() {
        binding.list.also {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            ListExtension(it).setAdapter(adapter)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()

                    // NO_POSITION means no item is fully visible, so there is no position to
                    // compare.
                    if (lastVisiblePosition == RecyclerView.NO_POSITION) return

                    // With 20 items loaded and index 15 reached, this takes the first 40 items and
                    // moves the threshold to 35. The threshold uses the item count from before the
                    // update, and take simply returns every item when fewer remain.
                    if (lastVisiblePosition >= lastPositionForUpdateItems) {
                        val nextItems = popupMenuListItems.take(adapter.itemCount + DEFAULT_ITEM_PAGE_SIZE)
                        lastPositionForUpdateItems = adapter.itemCount + DEFAULT_ITEM_PAGE_SIZE - DEFAULT_THRESHOLD_ITEM_COUNT
                        adapter.updateItemsWithDiffUtil(nextItems)
                    }
                }
            })
        }
    }

    interface PopupMenuViewListener {
        fun onPopupMenuItemClicked(item: ListItem)
    }
}
