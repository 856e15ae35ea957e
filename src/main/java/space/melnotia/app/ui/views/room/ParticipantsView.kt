/*
 * Drives the participants area of a meeting room screen: a ViewPager2 of participant pages with
 * page indicators, next to a web-view demonstration panel and a broadcast demonstration panel. New
 * page lists flow from updateParticipantPages into the adapter, the indicator count, a one-time
 * restore of the saved position, and then the attachment notifier. Page-change callbacks keep the
 * notifier and the indicators on the selected page and forward scroll states to the listener.
 * onRestoreInstanceState should run before the first page update so the saved position can be
 * applied once pages exist. After destroy, any call that reaches the adapter, pager or indicators
 * throws, because their getters use !!.
 */
package space.melnotia.app.ui.views.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import dev.chrisbanes.insetter.Insetter
import dev.chrisbanes.insetter.InsetterDsl
import dev.chrisbanes.insetter.applyInsetter
import space.melnotia.app.data.entities.room.demonstration.Demonstration
import space.melnotia.app.databinding.MeetingRoomFragmentBinding
import space.melnotia.app.ui.data.entities.room.ParticipantPage
import space.melnotia.app.ui.data.entities.room.ParticipantsScrollState
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.extensions.PersistentWebViewExtension
import space.melnotia.app.ui.extensions.VideoPlayerExtension
import space.melnotia.app.ui.list.adapters.room.ParticipantViewPagerAdapter
import space.melnotia.app.ui.list.view_holders.room.ParticipantPageViewHolder
import space.melnotia.app.ui.views.PageIndicatorsView
import space.melnotia.utils.resources.ResourcesUtils

class ParticipantsView(
    binding: MeetingRoomFragmentBinding,
    layoutInflater: LayoutInflater,
    videoPlayerExtension: VideoPlayerExtension?,
    demonstrationWebViewExtension: PersistentWebViewExtension?,
    private val listener: ParticipantsViewListener,
) {

    /**
     * Each view is held in a nullable field so destroy can drop the reference, and is read through
     * a getter that asserts non-null.
     */
    private var nullableParticipantsView: LinearLayoutCompat? = binding.participantsView
    private val participantsView: LinearLayoutCompat get() = nullableParticipantsView!!

    private var nullableViewPager: ViewPager2? = binding.peerViewsPager
    private val viewPager: ViewPager2 get() = nullableViewPager!!

    private var nullablePageIndicatorsView: PageIndicatorsView? = binding.pageIndicatorsView
    private val pageIndicatorsView: PageIndicatorsView get() = nullablePageIndicatorsView!!

    private var nullableAdapter: ParticipantViewPagerAdapter? = null
    private val adapter: ParticipantViewPagerAdapter get() = nullableAdapter!!

    /**
     * Shares the offscreen limit with the pager so it can work out which pages are attached around
     * the current one.
     */
    private val activePageAttachmentNotifier = ParticipantsActivePageAttachmentNotifier(OFF_SCREEN_PAGE_LIMIT, listener)

    private var webViewDemonstration: MeetingRoomWebViewDemonstration? = MeetingRoomWebViewDemonstration(binding, demonstrationWebViewExtension, listener)

    private var broadcastDemonstration: MeetingRoomBroadcastDemonstration? = MeetingRoomBroadcastDemonstration(binding, videoPlayerExtension, listener)

    /**
     * Set by onRestoreInstanceState and consumed once by the next updateParticipantPages, when the
     * adapter has items to scroll to.
     */
    private var restoredPagePosition: Int? = null

    /**
     * The pager must be configured before the adapter is attached, since initAdapter sets the
     * adapter on the same pager.
     */
    init {
        initViewPager()
        initAdapter(layoutInflater)
    }

    /**
     * The pager position and the notifier state go into the same bundle and are read back together
     * in onRestoreInstanceState.
     */
    fun onSaveInstanceState(state: Bundle) {
        state.putInt(
            VIEW_PAGER_POSITION_EXTRA_KEY,
            currentPagePosition()
        )
        activePageAttachmentNotifier.onSaveInstanceState(state)
    }

    /**
     * The notifier is restored only when the position key is present, so a null bundle or a bundle
     * without the key leaves both untouched. The position is stored rather than applied, because
     * the adapter may still be empty.
     */
    fun onRestoreInstanceState(state: Bundle?) {
        state?.run {
            getIntOrNull(VIEW_PAGER_POSITION_EXTRA_KEY)
                ?.also { pagePosition ->
                    restoredPagePosition = pagePosition
                    activePageAttachmentNotifier.onRestoreInstanceState(state)
                }
        }
    }

    /**
     * The adapter is updated first so that a restored position points at existing pages;
     * rearrangement is checked last, after any restored position has been set.
     */
    fun updateParticipantPages(pages: List<ParticipantPage>) {
        adapter.updateItemsWithDiffUtil(pages)
        pageIndicatorsView.setPageCount(pages.size)
        restorePagePositionIfNeed()
        activePageAttachmentNotifier.checkParticipantsRearrangement(pages)
    }

    /**
     * Miro and Micro demonstrations share the web-view panel and broadcasts use the player panel;
     * the other panel is hidden first so only one is shown. Any other demonstration type changes
     * nothing.
     */
    fun showDemonstration(demonstration: Demonstration) {
        when (demonstration) {
            is Demonstration.MiroDemonstration,
            is Demonstration.MicroDemonstration -> {
                hideBroadcastDemonstration()
                showWebViewDemonstration(demonstration)
            }
            is Demonstration.BroadcastDemonstration -> {
                hideWebViewDemonstration()
                showBroadcastDemonstration(demonstration)
            }
            else -> Unit
        }
    }

    fun hideAllDemonstration() {
        hideBroadcastDemonstration()
        hideWebViewDemonstration()
    }

    /**
     * Weights of 1 and 0 give the whole linear layout to the web view and collapse the pager; the
     * indicators are hidden as well.
     */
    fun showFullscreenWebViewDemonstration() {
        webViewDemonstration?.updateWebViewDemonstrationFullscreenState(true)
        webViewDemonstration?.updateLinearLayoutParams(MAX_VIEW_WEIGHT)
        viewPager.updateLinearLayoutParams { weight = MIN_VIEW_WEIGHT }
        pageIndicatorsView.updateView(false)
        setPaddingsForFullscreenWebViewDemonstration()
    }

    /**
     * Returns to the default split of 0.76 for the web view and 0.24 for the pager, which sum to
     * the full weight of 1.
     */
    fun hideFullscreenWebViewDemonstration() {
        webViewDemonstration?.updateWebViewDemonstrationFullscreenState(false)
        webViewDemonstration?.updateLinearLayoutParams(DEFAULT_WEB_VIEW_DEMONSTRATION_WEIGHT)
        viewPager.updateLinearLayoutParams { weight = DEFAULT_PARTICIPANTS_VIEW_DEMONSTRATION_WEIGHT }
        pageIndicatorsView.updateView(true)
        setDefaultPaddings()
    }

    fun applyInsetter(build: InsetterDsl.() -> Unit): Insetter = participantsView.applyInsetter(build)

    /**
     * Only non-null arguments change a margin. The existing params object is changed in place and
     * layoutParams is not reassigned.
     */
    fun setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        val params = participantsView.layoutParams as ViewGroup.MarginLayoutParams
        if (left != null) params.leftMargin = left
        if (top != null) params.topMargin = top
        if (right != null) params.rightMargin = right
        if (bottom != null) params.bottomMargin = bottom
    }

    fun setPageIndicatorsMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        val params = pageIndicatorsView.layoutParams as ViewGroup.MarginLayoutParams
        if (left != null) params.leftMargin = left
        if (top != null) params.topMargin = top
        if (right != null) params.rightMargin = right
        if (bottom != null) params.bottomMargin = bottom
    }

    /**
     * Demonstrations are destroyed and the view holders released before the references are
     * cleared, while the adapter is still reachable.
     */
    fun destroy() {
        destroyWebViewDemonstration()
        destroyBroadcastDemonstration()
        adapter.releaseAllViewHolders()
        nullableAdapter = null
        nullableViewPager = null
        nullablePageIndicatorsView = null
    }

    /**
     * Returns only the RemoteParticipant entries of the page now shown. With zero pages it returns
     * an empty list instead of asking the adapter for a page that does not exist.
     */
    fun getVisibleRemoteParticipants(): List<RemoteParticipant> =
        if (isViewPagerEmpty()) {
            emptyList()
        } else {
            adapter
                .getParticipantPage(currentPagePosition())
                .participants
                .filterIsInstance<RemoteParticipant>()
        }

    private fun showBroadcastDemonstration(demonstration: Demonstration) {
        broadcastDemonstration?.show(demonstration)
    }

    private fun hideBroadcastDemonstration() {
        broadcastDemonstration?.hide()
    }

    private fun showWebViewDemonstration(demonstration: Demonstration) {
        webViewDemonstration?.show(demonstration)
    }

    private fun hideWebViewDemonstration() {
        webViewDemonstration?.hide()
        // Hiding the web view also leaves fullscreen, so the weights, indicators and paddings are
        // back to their defaults before the panel is shown again.
        hideFullscreenWebViewDemonstration()
    }

    private fun initViewPager() {
        // Pages are stacked vertically in landscape and scroll horizontally in portrait.
        viewPager.orientation = if (ResourcesUtils.isLandscapeOrientation())
            ViewPager2.ORIENTATION_VERTICAL
        else ViewPager2.ORIENTATION_HORIZONTAL

        // Keeps one page on each side of the current page attached.
        viewPager.offscreenPageLimit = OFF_SCREEN_PAGE_LIMIT

        // Selection updates the notifier and the indicator together, so both track the same
        // position, including after a restored jump.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                activePageAttachmentNotifier.setCurrentPagePosition(position)
                pageIndicatorsView.selectPage(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // ViewPager2 scroll constants are mapped to the app's enum; any value outside the
                // three known ones becomes UNKNOWN.
                listener.onParticipantsPageScrollStateChanged(
                    when (state) {
                        ViewPager2.SCROLL_STATE_IDLE -> ParticipantsScrollState.IDLE
                        ViewPager2.SCROLL_STATE_DRAGGING -> ParticipantsScrollState.DRAGGING
                        ViewPager2.SCROLL_STATE_SETTLING -> ParticipantsScrollState.SETTLING
                        else -> ParticipantsScrollState.UNKNOWN
                    }
                )
            }
        })
    }

    private fun initAdapter(layoutInflater: LayoutInflater) {
        nullableAdapter = ParticipantViewPagerAdapter(
            layoutInflater,
            listener
        )
        viewPager.adapter = adapter
        removeOverScrollMode()
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView as its first child; the as? cast
     * skips the change if that child is not a RecyclerView.
     */
    private fun removeOverScrollMode() {
        (viewPager.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    private fun currentPagePosition(): Int = viewPager.currentItem

    /**
     * Passing false jumps straight to the page without a smooth-scroll animation.
     */
    private fun setCurrentPagePosition(pagePosition: Int) {
        viewPager.setCurrentItem(
            pagePosition,
            false,
        )
    }

    /**
     * The field is cleared before use so the restore runs only once. The notifier learns the
     * position before setCurrentItem fires onPageSelected.
     */
    private fun restorePagePositionIfNeed() {
        restoredPagePosition?.also { pagePosition ->
            restoredPagePosition = null
            activePageAttachmentNotifier.restorePagePosition(pagePosition)
            setCurrentPagePosition(pagePosition)
        }
    }

    private fun isViewPagerEmpty(): Boolean = adapter.itemCount == 0

    /**
     * In landscape the pager gets a 16 dp right margin; in portrait the participants view gets a
     * 70 dp bottom padding. Only the property for the current orientation is changed.
     */
    private fun setPaddingsForFullscreenWebViewDemonstration() {
        val isLandscape = ResourcesUtils.isLandscapeOrientation()
        if (isLandscape) {
            (viewPager.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = FULLSCREEN_WEB_VIEW_DEMONSTRATION_RIGHT_MARGIN_IN_DP
        } else {
            participantsView.updatePadding(bottom = FULLSCREEN_WEB_VIEW_DEMONSTRATION_PADDING_BOTTOM_IN_DP)
        }
    }

    /**
     * Mirrors the fullscreen case with the defaults: a 24 dp right margin in landscape or a 100 dp
     * bottom padding in portrait.
     */
    private fun setDefaultPaddings() {
        val isLandscape = ResourcesUtils.isLandscapeOrientation()
        if (isLandscape) {
            (viewPager.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DEFAULT_PARTICIPANTS_VIEW_RIGHT_MARGIN_IN_DP
        } else {
            participantsView.updatePadding(bottom = DEFAULT_PARTICIPANTS_VIEW_PADDING_BOTTOM_IN_DP)
        }
    }

    /**
     * Nulling the field after destroy makes later show or hide calls no-ops through the ?. calls.
     */
    private fun destroyBroadcastDemonstration() {
        broadcastDemonstration?.destroy()
        broadcastDemonstration = null
    }

    private fun destroyWebViewDemonstration() {
        webViewDemonstration?.destroy()
        webViewDemonstration = null
    }

    /**
     * The two default weights, 0.24 and 0.76, together fill the linear layout.
     */
    private companion object {
        const val OFF_SCREEN_PAGE_LIMIT = 1
        const val VIEW_PAGER_POSITION_EXTRA_KEY = "VIEW_PAGER_POSITION"
        const val DEFAULT_PARTICIPANTS_VIEW_DEMONSTRATION_WEIGHT = 0.24f
        const val DEFAULT_WEB_VIEW_DEMONSTRATION_WEIGHT = 0.76f
        const val MIN_VIEW_WEIGHT = 0f
        const val MAX_VIEW_WEIGHT = 1f
        /**
         * Despite the _IN_DP suffix, these hold pixel values converted from dp by getPxByDp.
         */
        val DEFAULT_PARTICIPANTS_VIEW_PADDING_BOTTOM_IN_DP = ResourcesUtils.getPxByDp(100)
        val FULLSCREEN_WEB_VIEW_DEMONSTRATION_PADDING_BOTTOM_IN_DP = ResourcesUtils.getPxByDp(70)
        val DEFAULT_PARTICIPANTS_VIEW_RIGHT_MARGIN_IN_DP = ResourcesUtils.getPxByDp(24)
        val FULLSCREEN_WEB_VIEW_DEMONSTRATION_RIGHT_MARGIN_IN_DP = ResourcesUtils.getPxByDp(16)
    }

    /**
     * One listener object covers the page view holders, the notifier and both demonstration
     * panels, so the same instance is passed to each of them.
     */
    interface ParticipantsViewListener :
        ParticipantPageViewHolder.ParticipantPageViewHolderListener,
        ParticipantsActivePageAttachmentNotifier.ParticipantsAttachToPageListener,
        MeetingRoomWebViewDemonstration.MeetingRoomWebViewDemonstrationListener,
        MeetingRoomBroadcastDemonstration.MeetingRoomBroadcastDemonstrationListener {
        fun onParticipantsPageScrollStateChanged(scrollState: ParticipantsScrollState)
    }

}

/**
 * Bundle.getInt returns 0 for a missing key, so containsKey is needed to tell "not saved" apart
 * from a saved position of 0.
 */
private fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) {
    getInt(key)
} else {
    null
}

/**
 * The cast throws if the view's params are not LinearLayoutCompat params. Reassigning layoutParams
 * afterwards makes the view request a new layout so the changed weight takes effect.
 */
private fun View.updateLinearLayoutParams(block: LinearLayoutCompat.LayoutParams.() -> Unit) {
    val params = layoutParams as LinearLayoutCompat.LayoutParams
    block(params)
    layoutParams = params
}
