/*
 * Returns the remote participant's peer only when its SDK peer has a consumer for the label,
 * otherwise null.
 */
package space.melnotia.app.ui.data.wrappers

import space.melnotia.app.data.entities.room.Peer
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.sdk.entities.MediaLabel

class RemoteParticipantWrapper(
    private val remoteParticipant: RemoteParticipant
) {
    fun findPeerWithConsumer(label: MediaLabel): Peer? {
        return remoteParticipant.peer.takeIf { it.sdkPeer.hasConsumer(label) }
    }
}
