/*
 * Builds the reaction picker's list items: four emoji buttons in a fixed order, then a spacer and
 * a hand button, but only when hand raising is allowed.
 */
package space.melnotia.app.ui.list.generators.room.reactions

import space.melnotia.app.ui.data.constants.list.ListItemTypes
import space.melnotia.app.ui.data.entities.list_item.ListItem
import space.melnotia.app.ui.data.entities.list_item.data.ReactionData
import space.melnotia.app.ui.data.entities.room.reactions.Reaction

class ReactionListGenerator {

    fun createReactionsList(
        isHandRaised: Boolean,
        canRaiseHand: Boolean,
    ): List<ListItem> {
        val emojis = listOf(
            Reaction.THUMB_UP,
            Reaction.HEART,
            Reaction.THUMB_DOWN,
            Reaction.FIRE
        ).map(::createReactionListItem)

        // Without hand-raise permission only the four emoji items come back, and isHandRaised is
        // ignored.
        if (!canRaiseHand) return emojis

        return mutableListOf<ListItem>()
            .apply {
                addAll(emojis)
                add(createDividerListItem())
                add(createReactionListItem(Reaction.HAND, isHandRaised))
            }
    }

    /**
     * isSelected defaults to true, so every emoji item is marked selected; only the hand item gets
     * live state, from isHandRaised.
     */
    private fun createReactionListItem(reaction: Reaction, isSelected: Boolean = true): ListItem {
        return ListItem(
            type = ListItemTypes.BUTTON,
            data = ReactionData(reaction, isSelected),
        )
    }

    private fun createDividerListItem(): ListItem {
        return ListItem(
            type = ListItemTypes.EMPTY,
            data = Any()
        )
    }
}
