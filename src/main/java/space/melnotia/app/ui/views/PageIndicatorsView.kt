package space.melnotia.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import space.melnotia.app.databinding.ViewPageIndicatorBinding
import space.melnotia.app.databinding.ViewPageIndicatorsBinding

/**
 * One indicator per page, the current one selected; hidden while there is a single page or while
 * the owner asks to hide it.
 */
class PageIndicatorsView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewPageIndicatorsBinding.inflate(LayoutInflater.from(context), this, true)

    private var selectedPosition = 0

    private var canBeShown = true

    fun setPageCount(pageCount: Int) {
        val indicators = binding.pageIndicators
        // Views are rebuilt only when the count changes. The same count just refreshes selection
        // and visibility.
        if (indicators.childCount != pageCount) {
            indicators.removeAllViews()
            repeat(pageCount) {
                ViewPageIndicatorBinding.inflate(LayoutInflater.from(context), indicators, true)
            }
            // A page removed from the end moves the selection to the new last page.
            selectedPosition = selectedPosition.coerceIn(0, (pageCount - 1).coerceAtLeast(0))
        }
        showSelection()
        showVisibility()
    }

    fun selectPage(position: Int) {
        // The position is not range-checked: one with no indicator leaves none selected.
        selectedPosition = position
        showSelection()
    }

    /**
     * False hides the indicators whatever the page count; true shows them again when there is
     * more than one page.
     */
    fun updateView(canBeShown: Boolean) {
        this.canBeShown = canBeShown
        showVisibility()
    }

    private fun showSelection() {
        val indicators = binding.pageIndicators
        for (index in 0 until indicators.childCount) {
            indicators.getChildAt(index).isSelected = index == selectedPosition
        }
    }

    private fun showVisibility() {
        // Zero or one page hides the view even when canBeShown is true.
        visibility = if (canBeShown && binding.pageIndicators.childCount > 1) VISIBLE else GONE
    }
}
