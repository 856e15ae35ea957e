/*
 * Declares the contract for sending a reaction from a peer within a room.
 */
package space.melnotia.app.mvp.models.reactions

import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room

interface ReactionsModel {
    fun sendReaction(peerId: String, room: Room, reactionType: ReactionType)
}
