/*
 * Wraps one RecyclerView and attaches an adapter to it, supplying a layout manager when the caller
 * passes none.
 */
package space.melnotia.chat_sdk.ui.ui.extensions

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets up a RecyclerView as a vertical list.
 */
class ListExtension(private val recyclerView: RecyclerView) {

    fun setAdapter(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager? = null) {
        // A null layoutManager falls back to LinearLayoutManager, which lays items out vertically
        // by default.
        recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }
}
