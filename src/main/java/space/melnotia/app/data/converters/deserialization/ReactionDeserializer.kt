/*
 * Reads a peer reaction from a payload and returns an object even when both fields are missing.
 */
package space.melnotia.app.data.converters.deserialization

import org.json.JSONObject
import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.network.entities.response.reactions.PeerReaction
import space.melnotia.sdk.entities.PeerId

internal class ReactionDeserializer : JsonDeserializer<PeerReaction>() {

    override fun deserialize(jsonObject: JSONObject): PeerReaction {
        val peerId = jsonObject.getStringOrNull(KEY_PEER_ID)
        val reactionType = jsonObject.getStringOrNull(KEY_REACTION_TYPE)
        return PeerReaction(
            peerId = getPeerId(peerId),
            reactionType = getReactionType(reactionType)
        )
    }

    /**
     * Null passes through, so a missing peer id is never wrapped in PeerId.
     */
    private fun getPeerId(peerId: String?): PeerId? {
        if (peerId == null) {
            return null
        }
        return PeerId(peerId)
    }

    /**
     * The text, possibly null, is mapped by ReactionType.Companion.valueOf, which decides how
     * unknown values are handled.
     */
    private fun getReactionType(reactionType: String?): ReactionType? {
        return ReactionType.Companion.valueOf(reactionType)
    }

    companion object {
        private const val KEY_PEER_ID = "peerId"
        private const val KEY_REACTION_TYPE = "reactionType"
    }
}
