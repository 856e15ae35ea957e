package space.melnotia.chat_sdk.ui.ui.list.adapters.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import space.melnotia.chat_sdk.ui.ui.list.view_holders.base.BaseViewHolder

/**
 * Keeps the list in an AsyncListDiffer, so diffing runs off the main thread and the adapter is
 * notified when the diff completes; reads go through the differ's current list.
 */
abstract class BaseAsyncAdapter<ItemClass, VH : BaseViewHolder>(
    protected val layoutInflater: LayoutInflater,
    diffUtil: DiffUtil.ItemCallback<ItemClass>
) : RecyclerView.Adapter<VH>() {

    /**
     * The differ notifies this adapter itself, so no notify calls are made here.
     */
    private val differ = AsyncListDiffer(this, diffUtil)

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    protected abstract fun onBindViewHolder(holder: VH, item: ItemClass)

    override fun getItemCount(): Int = differ.currentList.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, getItem(position))
    }

    /**
     * The differ compares newItems with the current list and dispatches only the changes.
     */
    fun updateItemsWithDiffUtil(newItems: List<ItemClass>) {
        // Until the diff ends, getItem and getItemCount still see the old list; newItems should
        // not be changed after it is submitted.
        differ.submitList(newItems)
    }

    /**
     * Positions refer to the differ's current list, the one the adapter was last notified about.
     */
    protected fun getItem(position: Int): ItemClass = differ.currentList[position]
}
