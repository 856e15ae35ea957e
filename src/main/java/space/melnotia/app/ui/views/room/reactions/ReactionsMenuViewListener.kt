/*
 * Callback through which the reactions popup reports a tapped reaction.
 */
package space.melnotia.app.ui.views.room.reactions

import space.melnotia.app.ui.data.entities.room.reactions.Reaction

interface ReactionsMenuViewListener {

    fun onReactionClicked(reaction: Reaction)

}
