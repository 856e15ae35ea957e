/*
 * Pairs a peer id with a reaction type; both are nullable, so readers must check each.
 */
package space.melnotia.app.data.network.entities.response.reactions

import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.sdk.entities.PeerId

data class PeerReaction(val peerId: PeerId?, val reactionType: ReactionType?)
