/*
 * Converts between room types. Reaction and ReactionType map to each other by equal enum constant
 * names, and a remote participant's peer lookup goes through a wrapper.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.data.entities.room.reactions.Reaction
import space.melnotia.app.ui.data.wrappers.RemoteParticipantWrapper
import space.melnotia.sdk.entities.MediaLabel

/**
 * Each call wraps this participant in a new RemoteParticipantWrapper. Null is passed back
 * unchanged when that wrapper finds no peer.
 */
internal fun RemoteParticipant.findPeerWithConsumer(label: MediaLabel): Peer? {
    return RemoteParticipantWrapper(this).findPeerWithConsumer(label)
}

/**
 * Matches on the name alone, so a Reaction constant with no ReactionType of the same name gives
 * null.
 */
internal fun Reaction.convertToReactionType(): ReactionType? {
    return ReactionType.entries.firstOrNull { it.name == this.name }
}

/**
 * The reverse mapping, with the same null rule.
 */
internal fun ReactionType.convertToReaction(): Reaction? {
    return Reaction.entries.firstOrNull { it.name == this.name }
}
