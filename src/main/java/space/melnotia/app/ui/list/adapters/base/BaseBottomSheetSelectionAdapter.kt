/*
 * Adapter for a bottom-sheet selection list where every ListItem row is shown by the same holder
 * type, and each holder gets the shared listener when bound.
 */
package space.melnotia.app.ui.list.adapters.base

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.view_holders.base.BaseBottomSheetSelectViewHolder

class BaseBottomSheetSelectionAdapter(
    layoutInflater: LayoutInflater,
    private val listener: BaseBottomSheetSelectViewHolder.BottomSheetSelectViewHolderListener
) : BaseAdapter<ListItem, BaseBottomSheetSelectViewHolder>(layoutInflater) {

    /**
     * viewType is ignored because all rows use one holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBottomSheetSelectViewHolder {
        return BaseBottomSheetSelectViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: BaseBottomSheetSelectViewHolder, item: ListItem) {
        // The listener is passed on every bind, so a recycled holder always reports to this
        // adapter's listener.
        holder.bind(item, listener)
    }
}
