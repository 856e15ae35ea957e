/*
 * Base holder for list rows, built either from an existing view or by inflating a layout for the
 * parent.
 */
package space.melnotia.chat_sdk.ui.ui.list.view_holders.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder : RecyclerView.ViewHolder {

    constructor(view: View) : super(view)

    /**
     * attachToRoot is false because RecyclerView adds the item view to its parent itself.
     */
    constructor(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        contentLayoutId: Int
    ) : this(
        view = layoutInflater.inflate(contentLayoutId, parent, false)
    )
}
