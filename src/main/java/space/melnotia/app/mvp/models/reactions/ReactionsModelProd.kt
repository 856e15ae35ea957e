/*
 * Sends reactions through the API gateway, addressing them by the room's space id and room id.
 */
package space.melnotia.app.mvp.models.reactions

import space.melnotia.app.data.entities.room.ReactionType
import space.melnotia.app.data.entities.room.Room
import space.melnotia.app.data.network.ApiGateway
import space.melnotia.app.data.network.callbacks.ApiCallback

class ReactionsModelProd(
    private val apiGateway: ApiGateway,
) : ReactionsModel {

    override fun sendReaction(peerId: String, room: Room, reactionType: ReactionType) {
        val roomId = room.id
        val spaceId = room.spaceId

        // Both ids must be non-null; otherwise the !! operators throw before any request is made.
        apiGateway.sendReaction(
            spaceId!!,
            roomId!!,
            peerId,
            reactionType,
            object : ApiCallback<Unit>() {

            }
        )
    }
}
