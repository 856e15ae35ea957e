/*
 * Shows one page of participant tiles inside a RecyclerView with a grid layout. bind sets the
 * column count and page size on the layout manager and the decoration. It also changes the side
 * padding when the web view demonstration flag flips. It hands the participant list to the adapter
 * only after the view has a non-zero measured size. Tile show, hide and double-click events from
 * child holders are forwarded to the listener stored by the most recent bind; before the first
 * bind they are dropped.
 */
package space.melnotia.app.ui.list.view_holders.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import space.melnotia.app.R
import space.melnotia.app.databinding.ParticipantsItemBinding
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.ParticipantPage
import space.melnotia.app.ui.list.adapters.room.ParticipantListAdapter
import space.melnotia.app.ui.list.decorations.room.ParticipantDecoration
import space.melnotia.app.ui.list.view_holders.base.BaseViewHolder
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.view.VideoRenderer
import space.melnotia.utils.resources.ResourcesUtils

class ParticipantPageViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup
) : BaseViewHolder(inflater, parent, R.layout.participants_item),
    ParticipantViewHolder.ParticipantViewHolderListener {

    interface ParticipantPageViewHolderListener {

        fun onParticipantViewShown(participant: Participant, label: MediaLabel?, renderer: VideoRenderer)

        fun onParticipantViewHid(participant: Participant, label: MediaLabel?, renderer: VideoRenderer)

        fun onParticipantDoubleClicked(participant: Participant)
    }

    /**
     * This starts as false, so the padding set in init uses the default on both sides until a bind
     * reports a demonstration.
     */
    private var hasWebViewDemonstration = false

    private var listener: ParticipantPageViewHolderListener? = null

    private val binding = ParticipantsItemBinding.bind(itemView)

    /**
     * The adapter receives this holder as its listener, so child events pass through the overrides
     * below.
     */
    internal val adapter = ParticipantListAdapter(inflater, this)

    private val participantDecoration = ParticipantDecoration()

    private companion object {
        // Both values are computed once, when the companion object is initialised, by calling
        // getPxByDp.
        val DEFAULT_SIDE_PADDING_IN_DP = ResourcesUtils.getPxByDp(14)
        val WEB_VIEW_LEFT_OFFSET_IN_DP = ResourcesUtils.getPxByDp(8)
    }

    /**
     * The grid starts with one column. Each bind replaces that count with the page's own value.
     */
    init {
        setupHorizontalPaddings()

        with(binding.root) {
            addItemDecoration(participantDecoration)

            // создаем LayoutManager, где в каждой строке 1 столбец
            // Потом для каждой страницы мы подстроим эту величину
            layoutManager = GridLayoutManager(itemView.context, 1)
            adapter = this@ParticipantPageViewHolder.adapter
        }
    }

    fun bind(
        item: ParticipantPage,
        listener: ParticipantPageViewHolderListener
    ) {
        this.listener = listener

        // Example: a pageColumnQuantity of 2 with 4 participants gives 2 rows. The decoration is
        // given the same count so its spacing matches the grid.
        setRecyclerViewColumnQuantity(item.pageColumnQuantity)
        setRecyclerViewPageMaxSize(item.pageMaxSize)

        // This runs before the participants are submitted, so padding and decorations are already
        // current when the items are laid out.
        checkWebViewDemonstrationState(item.hasWebViewDemonstration)

        with(binding.root) {
            // Each bind registers its own one-shot layout listener. The diff update waits until
            // the RecyclerView has real dimensions.
            onMeasured {
                this@ParticipantPageViewHolder.adapter.updateItemsWithDiffUtil(item.participants)
            }
        }
    }

    /**
     * If bind has not yet been called, listener is null and the event is ignored.
     */
    override fun onParticipantViewShown(participant: Participant, label: MediaLabel?, renderer: VideoRenderer) {
        listener?.onParticipantViewShown(participant, label, renderer)
    }

    override fun onParticipantViewHid(participant: Participant, label: MediaLabel?, renderer: VideoRenderer) {
        listener?.onParticipantViewHid(participant, label, renderer)
    }

    override fun onParticipantDoubleClicked(participant: Participant) {
        listener?.onParticipantDoubleClicked(participant)
    }

    /**
     * This delegates to the adapter so every tile on the page can release its views.
     */
    fun releaseAllParticipantViews() {
        // освобождаем все вью участников на странице
        adapter.releaseAllViewHolders()
    }

    /**
     * The cast relies on the GridLayoutManager that was set in init.
     */
    private fun setRecyclerViewColumnQuantity(pageColumnQuantity: Int) {
        (binding.root.layoutManager as GridLayoutManager).spanCount = pageColumnQuantity
        participantDecoration.setPageColumnQuantity(pageColumnQuantity)
    }

    private fun setRecyclerViewPageMaxSize(pageMaxSize: Int) {
        participantDecoration.setPageSize(pageMaxSize)
    }

    private fun checkWebViewDemonstrationState(newWebViewDemonstrationState: Boolean) {
        // Padding and decorations are redone only when the flag actually changes, not on every
        // bind.
        if (hasWebViewDemonstration != newWebViewDemonstrationState) {
            hasWebViewDemonstration = newWebViewDemonstrationState
            setupHorizontalPaddings()
            updateRecyclerViewItemDecorations()
        }
    }

    private fun updateRecyclerViewItemDecorations() {
        with(binding.root) {
            // post delays the invalidation until a later main-thread message, outside the current
            // bind and layout pass.
            post { invalidateItemDecorations() }
        }
    }

    private fun setupHorizontalPaddings() {
        var leftPadding = DEFAULT_SIDE_PADDING_IN_DP
        val rightPadding = DEFAULT_SIDE_PADDING_IN_DP

        // Example: in landscape with a demonstration, the left padding is the 8-based value and
        // the right stays 14-based. In portrait, both sides stay 14-based.
        if (ResourcesUtils.isLandscapeOrientation() && hasWebViewDemonstration) {
            leftPadding = WEB_VIEW_LEFT_OFFSET_IN_DP
        }

        binding.root.setPadding(leftPadding, 0, rightPadding, 0)
    }
}

// выполняет действие один раз, когда у вью появились ненулевые размеры
private inline fun View.onMeasured(crossinline action: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(

        object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                // Layout passes with a zero width or height leave the listener registered. Once
                // both sizes are positive, the listener removes itself before running action, so
                // the action runs only once.
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action()
                }
            }
        })
}
