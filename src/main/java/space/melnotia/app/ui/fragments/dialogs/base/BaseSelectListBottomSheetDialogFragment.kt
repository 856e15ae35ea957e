/*
 * Single-choice list sheet. When the view is created it builds a selection adapter with itself as
 * the click listener and attaches it to the inherited RecyclerView through ListExtension.
 * Subclasses supply rows through updateItems. A click on any row only dismisses the sheet unless a
 * subclass overrides the click handler. The adapter is cleared with the view, so updateItems does
 * nothing outside the view's lifetime.
 */
package space.melnotia.app.ui.fragments.dialogs.base

import android.os.Bundle
import android.view.View
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.list.adapters.base.BaseBottomSheetSelectionAdapter
import space.melnotia.app.ui.list.view_holders.base.BaseBottomSheetSelectViewHolder

open class BaseSelectListBottomSheetDialogFragment : BaseListBottomSheetDialogFragment(),
    BaseBottomSheetSelectViewHolder.BottomSheetSelectViewHolderListener {

    private var adapter: BaseBottomSheetSelectionAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the list view from the parent layout is already bound.
        setupList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter here makes later updateItems calls no-ops until the view is created
        // again.
        adapter = null
    }

    private fun setupList() {
        adapter = BaseBottomSheetSelectionAdapter(
            layoutInflater = layoutInflater,
            listener = this
        )

        // The adapter was assigned just above, so it is non-null at this point.
        ListExtension(
            getRecyclerView(),
        ).setAdapter(
            adapter!!
        )
    }

    override fun onBottomSheetSelectItemClick(listItem: ListItem) {
        // The base handling only closes the sheet; acting on the chosen item is left to
        // subclasses.
        dismiss()
    }

    protected fun updateItems(listItems: List<ListItem>) {
        adapter?.updateItems(listItems)
    }
}
