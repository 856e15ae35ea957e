/*
 * Shows a focusable popup with two end-call options, placed just above an anchor view. show
 * measures the content first, because the popup height is needed to place the window above the
 * anchor. It then positions the popup from the anchor's screen coordinates. Each button reports to
 * CloseRoomMenuListener and then dismisses the popup.
 */
package space.melnotia.app.ui.views.room

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import space.melnotia.app.R
import space.melnotia.app.databinding.CloseRoomMenuViewBinding
import space.melnotia.utils.resources.ResourcesUtils

internal class CloseRoomMenuView(
    layoutInflater: LayoutInflater,
    private val anchorView: ViewGroup,
    private val listener: CloseRoomMenuListener
) : PopupWindow() {

    private companion object {
        const val MENU_BOTTOM_MARGIN_IN_DP = 8
    }

    private val binding = CloseRoomMenuViewBinding.inflate(layoutInflater)

    private var popupWindowHeight: Int = 0

    init {
        initPopupWindow()
        setListeners()
    }
    
    fun show() {
        definePopupWindowMeasurements()
        val anchorViewLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorViewLocation)
        showAtLocation(anchorView, Gravity.TOP or Gravity.START, calculateXPosition(anchorViewLocation), calculateYPosition(anchorViewLocation))
    }
    
    private fun definePopupWindowMeasurements() {
        // Measured with unspecified specs since the popup is not laid out before showing; without
        // this popupWindowHeight stays 0 and the menu would overlap the anchor.
        contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        popupWindowHeight = contentView?.measuredHeight ?: 0
    }
    
    private fun calculateXPosition(anchorViewLocation: IntArray): Int {
        // Expects the anchor to have at least one child; that child's left padding aligns the menu
        // with the child's content.
        return anchorViewLocation[0] + anchorView.getChildAt(0).paddingLeft
    }

    private fun calculateYPosition(anchorViewLocation: IntArray): Int {
        val marginTop = ResourcesUtils.getPxByDp(MENU_BOTTOM_MARGIN_IN_DP)
        // Places the popup's bottom edge above the anchor's top: an anchor at y 1000, a 24 px
        // margin and a 300 px popup give y 676.
        return anchorViewLocation[1] - marginTop - popupWindowHeight
    }

    private fun initPopupWindow() {
        contentView = binding.root
        width = WRAP_CONTENT
        height = WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.PopupWindowAnimation
        setBackgroundDrawable(ResourcesUtils.getDrawable(R.drawable.bg_close_room_menu))
    }

    private fun setListeners() {
        binding.exitToRoomsButton.setOnClickListener {
            listener.onEndCallButtonClicked()
            dismiss()
        }
        binding.endCallForEveryoneButton.setOnClickListener {
            listener.onEndCallForEveryoneButtonClicked()
            dismiss()
        }
    }

    interface CloseRoomMenuListener {
        fun onEndCallButtonClicked()
        fun onEndCallForEveryoneButtonClicked()
    }
}
