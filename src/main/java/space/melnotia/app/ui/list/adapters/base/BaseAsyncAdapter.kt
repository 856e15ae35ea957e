/*
 * Base RecyclerView adapter that keeps its rows in an AsyncListDiffer, so lists given to
 * submitList are diffed with the supplied item callback and the resulting changes are dispatched
 * to this adapter. The item count and every item lookup read the differ's current list.
 * Position-based binding is turned into item-based binding, so subclasses only create holders and
 * bind items.
 */
package space.melnotia.app.ui.list.adapters.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

abstract class BaseAsyncAdapter<ItemClass, VH : BaseViewHolder>(
    protected val layoutInflater: LayoutInflater,
    diffUtil: DiffUtil.ItemCallback<ItemClass>
) : RecyclerView.Adapter<VH>() {

    /**
     * The differ reports its computed changes to this adapter. Its currentList is the only copy of
     * the data that item count and item lookups use.
     */
    private val differ = AsyncListDiffer(this, diffUtil)

    protected companion object {
        // Subclasses can return this from getItemViewType for unmatched items. No real holder type
        // uses -1, so onCreateViewHolder then reaches its failing branch.
        const val NOT_FOUND = -1
    }

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    protected abstract fun onBindViewHolder(holder: VH, item: ItemClass)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, getItem(position))
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: List<Any>) {
        onBindViewHolder(holder, getItem(position), payloads)
    }

    /**
     * By default payloads are ignored and a full bind is done. Override to apply partial updates.
     */
    protected open fun onBindViewHolder(holder: VH, item: ItemClass, payloads: List<Any>) {
        onBindViewHolder(holder, item)
    }

    /**
     * The Nothing return type lets this call stand as a `when` branch that must yield a holder.
     */
    protected fun throwUnknownViewHolderTypeException(): Nothing {
        throw getUnknownViewHolderTypeException()
    }

    protected fun getUnknownViewHolderTypeException(): IllegalArgumentException {
        return IllegalArgumentException("Unknown ViewHolder Type!")
    }

    /**
     * The list is diffed against the previous one before it becomes current. Until then, getItem
     * and getItems still return the old list.
     */
    protected fun submitList(items: List<ItemClass>) {
        differ.submitList(items)
    }

    /**
     * This is a plain list index, so a position outside 0 until getItemCount() throws.
     */
    protected fun getItem(position: Int): ItemClass {
        return differ.currentList[position]
    }

    protected fun getItems(): List<ItemClass> {
        return differ.currentList
    }
}
