/*
 * Room link result: alias from the second path segment, plus RoomLinkData built from the query.
 */
package space.melnotia.app.mvp.presenters.deep_links

import space.melnotia.app.data.entities.room.link.RoomLinkData

data class DeepLinkParseRoomLinkResult(
    val roomAlias: String,
    val data: RoomLinkData
) : DeepLinkParseResult()
