/*
 * Shows participants as a list of ParticipantViewHolder rows, bound with one shared listener and
 * updated through submitList with ParticipantDiffUtil. It keeps the RecyclerView it is attached
 * to, from onAttachedToRecyclerView until onDetachedFromRecyclerView. That lets
 * releaseAllViewHolders look up live holders by adapter position and call releaseView on each one.
 */
package space.melnotia.app.ui.list.adapters.room

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.list.adapters.base.BaseAsyncAdapter
import space.melnotia.app.ui.list.diff_utils.DiffUtilsUpdater
import space.melnotia.app.ui.list.diff_utils.room.ParticipantDiffUtil
import space.melnotia.app.ui.list.view_holders.room.ParticipantViewHolder

class ParticipantListAdapter(
    layoutInflater: LayoutInflater,
    private val participantViewHolderListener: ParticipantViewHolder.ParticipantViewHolderListener
): BaseAsyncAdapter<Participant, ParticipantViewHolder>(
    layoutInflater = layoutInflater,
    diffUtil = ParticipantDiffUtil()
), DiffUtilsUpdater<Participant> {

    /**
     * This is null while the adapter is not attached, and then releaseAllViewHolders does nothing.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParticipantViewHolder {
        return ParticipantViewHolder(layoutInflater, parent)
    }

    override fun onBindViewHolder(
        holder: ParticipantViewHolder,
        item: Participant
    ) {
        holder.bind(item, participantViewHolderListener)
    }

    override fun updateItemsWithDiffUtil(items: List<Participant>) {
        submitList(items)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Clearing the item animator turns off RecyclerView's change and move animations for this
        // list.
        recyclerView.itemAnimator = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun releaseAllViewHolders() {
        val itemsCount = itemCount
        // findViewHolderForAdapterPosition returns null for positions that have no laid-out
        // holder, so only rows that are currently present are released and off-screen rows are
        // skipped.
        for (position in 0 until itemsCount) {
            (getViewHolderByPosition(position) as? ParticipantViewHolder)
                ?.releaseView()
        }
    }

    private fun getViewHolderByPosition(position: Int): RecyclerView.ViewHolder? {
        return recyclerView?.findViewHolderForAdapterPosition(position)
    }
}
