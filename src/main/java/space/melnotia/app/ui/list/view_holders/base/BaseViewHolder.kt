/*
 * Base for list view holders: adds a constructor that inflates a layout against the parent without
 * attaching it, as RecyclerView expects. Subclasses also get a helper that makes their row span
 * every column of a staggered grid.
 */
package space.melnotia.app.ui.list.view_holders.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

open class BaseViewHolder : RecyclerView.ViewHolder {

    constructor(view: View) : super(view)

    constructor(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        contentLayoutId: Int
    ) : this(
        view = layoutInflater.inflate(contentLayoutId, parent, false)
    )

    /*
     * Protected methods
     */

    protected fun disableStaggeredGridAbility() {
        val layoutParams = itemView.layoutParams
        // Null or other layout params fail this check, so the call does nothing outside a
        // staggered grid.
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            layoutParams.isFullSpan = true
        }
    }

}
