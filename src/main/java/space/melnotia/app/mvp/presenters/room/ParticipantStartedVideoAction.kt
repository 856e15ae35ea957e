/*
 * When run, reports the peer's media status change to the observer first, then has the presenter
 * refresh the webinar description.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.Peer

internal class ParticipantStartedVideoAction(
    private val observer: ConnectToRoomObserver,
    private val peer: Peer,
    private val presenter: MeetingRoomPresenter,
) : () -> Unit {

    override fun invoke() {
        observer.onParticipantMediaStatusChanged(peer)
        presenter.updateWebinarDescription()
    }

}
