/*
 * Shows a selectable field with a title and its current value, and reports taps on the row to a
 * listener. bind stores the item, its SelectData and the listener, then fills both texts and sets
 * the click handler. The class is open and takes a layout id. Any layout passed in must still
 * contain the views that SelectInputItemBinding expects, because the binding is always made from
 * that class.
 */
package space.melnotia.app.ui.list.view_holders

import android.view.LayoutInflater
import android.view.ViewGroup
import space.melnotia.app.R
import space.melnotia.app.databinding.SelectInputItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.SelectData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

open class SelectInputViewHolder(
    layoutInflater: LayoutInflater,
    parent: ViewGroup,
    contentLayoutId: Int = R.layout.select_input_item
) :
    BaseViewHolder(layoutInflater, parent, contentLayoutId) {
    private val binding = SelectInputItemBinding.bind(itemView)

    private lateinit var data: SelectData
    private lateinit var listItem: ListItem

    private var listener: SelectInputViewHolderListener? = null

    interface SelectInputViewHolderListener {
        fun onItemSelectionClick(listItem: ListItem)
    }

    fun bind(listItem: ListItem, listener: SelectInputViewHolderListener) {
        this.listItem = listItem
        this.data = listItem.data as SelectData
        this.listener = listener
        showName()
        showValue()
        setupListeners()
    }

    private fun showName() = with(binding.nameText) {
        text = data.title
    }

    private fun showValue() = with(binding.valueText) {
        // Fails at runtime if the value is null or not a String.
        text = data.value as String
    }

    private fun setupListeners() {
        // A tap passes the stored list item, so the listener gets the item from the latest bind.
        itemView.setOnClickListener {
            listener?.onItemSelectionClick(listItem)
        }
    }
}
