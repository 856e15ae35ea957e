/*
 * Pairs a Reaction with whether it is selected; both fields are required.
 */
package space.melnotia.app.ui.data.entities.list_item.data

import space.melnotia.app.ui.data.entities.room.reactions.Reaction

data class ReactionData(
    val reaction: Reaction,
    val isSelected: Boolean
)
