/*
 * Holds the media permissions given to a single peer.
 */
package space.melnotia.sdk.entities.permission

import space.melnotia.sdk.entities.PeerId

data class PeerProducePermissionDTO(
    val peerId: PeerId,
    val permissions: List<PermissionMediaLabel>,
)
