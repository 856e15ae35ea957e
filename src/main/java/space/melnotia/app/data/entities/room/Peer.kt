/*
 * Pairs an SDK peer and its id with optional app data and a connection time in milliseconds.
 */
package space.melnotia.app.data.entities.room

import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.Peer as SdkPeer

data class Peer(
    val id: PeerId,
    val sdkPeer: SdkPeer,
    val peerAppData: PeerAppData?,
    val connectionTimeInMillis: Long,
)
