/*
 * Shared behavior for reaction menus. Implementers hold the two hand-raise flags, the current
 * items and an adapter, and the default methods rebuild the items from the flags and diff them
 * into the adapter. show and updateReactions each change one flag and then rebuild. The save and
 * restore methods keep only the flags, so the list appears again only after a later show or
 * update.
 */
package space.melnotia.app.ui.views.room.reactions

import android.os.Bundle

import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.list.adapters.room.reactions.ReactionAdapter
import space.melnotia.app.ui.list.generators.room.reactions.ReactionListGenerator

interface ReactionsMenu {

    companion object {
        const val IS_HAND_RAISED_KEY = "isHandRaised"
        const val CAN_RAISE_HAND_KEY = "canRaiseHand"
    }

    var isHandRaised: Boolean
    var canRaiseHand: Boolean
    var reactionListItems: List<ListItem>
    val adapter: ReactionAdapter

    fun restoreState(instanceState: Bundle?) {
        // A null bundle or a missing key gives false for both flags.
        isHandRaised = instanceState?.getBoolean(IS_HAND_RAISED_KEY) ?: false
        canRaiseHand = instanceState?.getBoolean(CAN_RAISE_HAND_KEY) ?: false
    }

    fun saveState(instanceState: Bundle) {
        instanceState.putBoolean(IS_HAND_RAISED_KEY, isHandRaised)
        instanceState.putBoolean(CAN_RAISE_HAND_KEY, canRaiseHand)
    }

    fun show(canRaiseHand: Boolean) {
        this.canRaiseHand = canRaiseHand
        setReactionsList()
    }

    fun updateReactions(isHandRaised: Boolean) {
        this.isHandRaised = isHandRaised
        setReactionsList()
    }

    private fun setReactionsList() {
        // A new generator is made on each rebuild, and its output replaces reactionListItems
        // before the adapter diff.
        reactionListItems = ReactionListGenerator().createReactionsList(isHandRaised, canRaiseHand)
        adapter.updateItemsWithDiffUtil(reactionListItems)
    }


}
