package space.melnotia.chat_sdk.ui.ui.list.adapters.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder

/**
 * Holds its items in a plain list; subclasses bind one item at a time and may apply a precomputed
 * DiffUtil result instead of a full refresh.
 */
abstract class BaseAdapter<ItemClass, VH : BaseViewHolder>(
    protected val layoutInflater: LayoutInflater
) : RecyclerView.Adapter<VH>() {

    /**
     * Private, so every change goes through setItems or updateItemsWithDiffUtil, which notify the
     * adapter.
     */
    private val items: MutableList<ItemClass> = mutableListOf()

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    protected abstract fun onBindViewHolder(holder: VH, item: ItemClass)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, getItem(position))
    }

    /**
     * Replaces all items and redraws the whole list.
     */
    fun setItems(newItems: List<ItemClass>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Replaces all items and dispatches only the changes that the diff result describes; the
     * result must have been calculated between the current items and newItems.
     */
    fun updateItemsWithDiffUtil(newItems: List<ItemClass>, diffResult: DiffUtil.DiffResult) {
        items.clear()
        items.addAll(newItems)
        // Dispatched after the list is replaced, so rebinds triggered by the updates read the new
        // items.
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * For the unmatched branch of onCreateViewHolder; returning Nothing lets it stand where a
     * holder is expected.
     */
    protected fun throwUnknownViewHolderTypeException(): Nothing {
        throw IllegalArgumentException("Unknown ViewHolder Type!")
    }

    protected fun getItem(position: Int): ItemClass = items[position]

    /**
     * A copy, so a later update does not change a list a caller is still diffing against.
     */
    protected fun getItems(): List<ItemClass> = items.toList()
}
