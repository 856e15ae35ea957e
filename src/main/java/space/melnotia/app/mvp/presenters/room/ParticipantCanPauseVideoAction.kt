/*
 * A deferred callback that, when run, reports this peer's media status change to the connection
 * observer.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.Peer

internal class ParticipantCanPauseVideoAction(
    private val observer: ConnectToRoomObserver,
    private val peer: Peer,
) : () -> Unit {

    override fun invoke() {
        observer.onParticipantMediaStatusChanged(peer)
    }

}
