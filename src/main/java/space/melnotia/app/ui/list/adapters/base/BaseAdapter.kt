/*
 * Gives RecyclerView adapters a shared item list. Subclasses create view holders and bind a single
 * item, while the base class maps each position to its item and reports the count. The list is
 * replaced either by updateItems, which redraws every row, or by updateItemsWithDiffUtil, which
 * dispatches only the changes found by a diff calculated beforehand.
 */
package space.melnotia.app.ui.list.adapters.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

/**
 * Keeps the list itself; updateItems rebinds everything, updateItemsWithDiffUtil applies only the
 * changes a DiffUtil pass found.
 */
abstract class BaseAdapter<ItemClass, VH : BaseViewHolder>(
    protected val layoutInflater: LayoutInflater
) : RecyclerView.Adapter<VH>() {

    private var items: List<ItemClass> = emptyList()

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    protected abstract fun onBindViewHolder(holder: VH, item: ItemClass)

    override fun getItemCount(): Int = items.size

    /**
     * Turns the framework's position-based bind into the item-based one that subclasses implement.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, getItem(position))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: List<ItemClass>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The diff result must have been calculated against the current items.
     */
    protected fun updateItemsWithDiffUtil(items: List<ItemClass>, diffResult: DiffUtil.DiffResult) {
        this.items = items
        diffResult.dispatchUpdatesTo(this)
    }

    protected fun throwUnknownViewHolderTypeException(): Nothing {
        throw IllegalArgumentException("Unknown ViewHolder Type!")
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    protected fun getItem(position: Int): ItemClass = items[position]

    protected fun getItems(): List<ItemClass> = items
}
