package space.melnotia.app.ui.list.decorations.room

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import space.melnotia.utils.resources.ResourcesUtils

/**
 * Lays a page of participants out as a grid that fills the list: the rows a full page needs share
 * the list's height, and cells are spaced evenly, with no spacing at the outer edges.
 */
class ParticipantDecoration : RecyclerView.ItemDecoration() {

    private companion object {
        val SPACING_IN_PX = ResourcesUtils.getPxByDp(8)
    }

    private var pageColumnQuantity = 1

    private var pageSize = 1

    fun setPageColumnQuantity(pageColumnQuantity: Int) {
        // Both setters keep the value at least 1 because it is used as a divisor in
        // getItemOffsets.
        this.pageColumnQuantity = pageColumnQuantity.coerceAtLeast(1)
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize.coerceAtLeast(1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        // Ceiling division, e.g. a page of 5 with 2 columns needs 3 rows.
        val rowQuantity = (pageSize + pageColumnQuantity - 1) / pageColumnQuantity
        val column = position % pageColumnQuantity
        val row = position / pageColumnQuantity

        // Each cell gives up the same total spacing, so all cells keep the same size.
        outRect.left = column * SPACING_IN_PX / pageColumnQuantity
        // With a spacing of 8 px and 2 columns, column 0 gets left 0 and right 4, and column 1
        // gets left 4 and right 0.
        outRect.right = SPACING_IN_PX - (column + 1) * SPACING_IN_PX / pageColumnQuantity
        outRect.top = row * SPACING_IN_PX / rowQuantity
        outRect.bottom = SPACING_IN_PX - (row + 1) * SPACING_IN_PX / rowQuantity

        val availableHeight = parent.height - parent.paddingTop - parent.paddingBottom
        if (availableHeight > 0) {
            // Each row takes an equal share of the height, minus its own offsets. This is skipped
            // until the list has been measured.
            view.layoutParams.height = availableHeight / rowQuantity - outRect.top - outRect.bottom
        }
    }
}
