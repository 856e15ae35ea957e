/*
 * Shows an empty-state row. bind requires EmptyStateData on the item, displays its description
 * resource, and sends refresh-button taps to the listener it is given.
 */
package space.melnotia.app.ui.list.view_holders.space

import android.view.LayoutInflater
import android.view.ViewGroup

import space.melnotia.app.R
import space.melnotia.app.databinding.EmptyStateItemBinding
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.EmptyStateData
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder

class EmptyStateViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(inflater, parent, R.layout.empty_state_item) {

    private val binding = EmptyStateItemBinding.bind(itemView)

    fun bind(item: ListItem, listener: EmptyStateViewHolderListener) {
        // This unchecked cast throws ClassCastException for any other data type, so only
        // empty-state items may be routed here.
        val data = item.data as EmptyStateData
        setupListeners(listener)
        showDescription(data)
    }

    private fun showDescription(data: EmptyStateData) {
        binding.emptyView.setDescriptionText(data.descriptionResId)
    }

    private fun setupListeners(listener: EmptyStateViewHolderListener) {
        // The handler is replaced on every bind, so a reused holder calls the listener from its
        // latest bind.
        binding.emptyView.setRefreshButtonClickListener {
            listener.onEmptyStateRefreshButtonClicked()
        }
    }

    interface EmptyStateViewHolderListener {

        fun onEmptyStateRefreshButtonClicked()
    }
}
