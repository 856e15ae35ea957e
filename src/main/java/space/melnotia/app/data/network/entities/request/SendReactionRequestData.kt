/*
 * Request body pairing a reaction type with the id of a peer.
 */
package space.melnotia.app.data.network.entities.request

import space.melnotia.app.data.entities.room.ReactionType

data class SendReactionRequestData(
	val type: ReactionType,
	val peerId: String
)
