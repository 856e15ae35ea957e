package space.melnotia.app.ui.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets up a RecyclerView; a list given no layout manager of its own gets a vertical
 * LinearLayoutManager together with its adapter.
 */
class ListExtension(private val recyclerView: RecyclerView) {

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        // The manager is added only when none is set, so a manager set earlier through
        // setLayoutManager is kept. Set it before the adapter.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        recyclerView.adapter = adapter
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    /**
     * Passing null turns item change animations off.
     */
    fun setItemAnimator(itemAnimator: RecyclerView.ItemAnimator?) {
        recyclerView.itemAnimator = itemAnimator
    }

    fun setOverScrollMode(overScrollMode: Int) {
        recyclerView.overScrollMode = overScrollMode
    }
}
