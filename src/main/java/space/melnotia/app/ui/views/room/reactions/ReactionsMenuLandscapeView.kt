/*
 * A horizontal RecyclerView version of ReactionsMenu that creates its adapter and sets up the list
 * when it is built. It then forwards each reaction click from the view holders to the given
 * ReactionsMenuViewListener. The list stays empty until show or updateReactions runs.
 */
package space.melnotia.app.ui.views.room.reactions

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.extensions.ListExtension
import space.melnotia.app.ui.list.adapters.room.reactions.ReactionAdapter
import space.melnotia.app.ui.list.view_holders.room.reactions.ReactionViewHolder

class ReactionsMenuLandscapeView(
    layoutInflater: LayoutInflater,
    list: RecyclerView?,
    private val listener: ReactionsMenuViewListener
) : ReactionsMenu, ReactionViewHolder.ReactionViewHolderListener {

    override val adapter: ReactionAdapter
    override var reactionListItems: List<ListItem> = listOf()

    /**
     * This needs a non-null list; a null one throws on construction. It is declared above init, so
     * it is already set when initList uses it.
     */
    private val listExtension = ListExtension(list!!)
    override var canRaiseHand: Boolean = false
    override var isHandRaised: Boolean =  false

    init {
        // The adapter gets this object as its view-holder listener, which sends clicks through
        // onReactionClicked.
        this.adapter = ReactionAdapter(layoutInflater, this)
        initList()
    }

    override fun onReactionClicked(reaction: Reaction) {
        listener.onReactionClicked(reaction)
    }

    private fun initList() {
        // This uses a null context, a horizontal orientation and no reversal.
        val layoutManager = LinearLayoutManager(null, RecyclerView.HORIZONTAL, false)
        listExtension.setLayoutManager(layoutManager)
        listExtension.setAdapter(adapter)
        // With no item animator, diff updates swap rows without animation.
        listExtension.setItemAnimator(null)
        listExtension.setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

}
