/*
 * Backs a pager of participant pages: each ParticipantPage becomes a ParticipantPageViewHolder
 * bound with one shared listener, and page lists are replaced through submitList and diffed with
 * ParticipantPageDiffUtils. The adapter holds the RecyclerView between attach and detach, so
 * releaseAllViewHolders can reach the holders that exist and tell each one to release all its
 * participant views. getParticipantPage gives callers the current item at a position.
 */
package space.melnotia.app.ui.list.adapters.room

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import space.melnotia.app.ui.data.entities.room.ParticipantPage
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.room.ParticipantPageDiffUtils
import space.melnotia.app.ui.list.view_holders.room.ParticipantPageViewHolder

class ParticipantViewPagerAdapter(
    inflater: LayoutInflater,
    private val participantPageViewHolderListener: ParticipantPageViewHolder.ParticipantPageViewHolderListener
): BaseAsyncAdapter<ParticipantPage, ParticipantPageViewHolder>(
    layoutInflater = inflater,
    diffUtil = ParticipantPageDiffUtils()
), DiffUtilsUpdater<ParticipantPage> {

    /**
     * This is set only while the adapter is attached; when it is null, the release loop does
     * nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParticipantPageViewHolder {
        return ParticipantPageViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(holder: ParticipantPageViewHolder, item: ParticipantPage) {
        holder.bind(item, participantPageViewHolderListener)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Removing the item animator stops RecyclerView from animating page changes and moves.
        recyclerView.itemAnimator = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun updateItemsWithDiffUtil(items: List<ParticipantPage>) {
        submitList(items)
    }

    fun releaseAllViewHolders() {
        // itemCount is read once, so with 5 pages positions 0 to 4 are checked, and any position
        // without a holder yields null and is skipped.
        val itemsCount = itemCount
        for(position in 0 until itemsCount) {
            (getViewHolderByPosition(position) as? ParticipantPageViewHolder)
                ?.releaseAllParticipantViews()
        }
    }

    /**
     * Returns the item at this position from the adapter's current list; the position should lie
     * within 0 until itemCount.
     */
    fun getParticipantPage(position: Int): ParticipantPage = getItem(position)

    private fun getViewHolderByPosition(position: Int): RecyclerView.ViewHolder? {
        return recyclerView?.findViewHolderForAdapterPosition(position)
    }
}
