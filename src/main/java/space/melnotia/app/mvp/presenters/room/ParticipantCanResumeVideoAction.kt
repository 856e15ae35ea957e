/*
 * When run, tells the connection observer that this peer's media status changed, just as the pause
 * action does.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.Peer

internal class ParticipantCanResumeVideoAction(
    private val observer: ConnectToRoomObserver,
    private val peer: Peer,
) : () -> Unit {

    override fun invoke() {
        observer.onParticipantMediaStatusChanged(peer)
    }

}
