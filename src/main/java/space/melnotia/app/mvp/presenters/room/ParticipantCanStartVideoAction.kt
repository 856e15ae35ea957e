/*
 * A deferred action for a peer whose video can start. It first reports the media status change,
 * then lets the presenter play the screen sharing sound for this label if audio has not started,
 * then refreshes screen sharing availability.
 */
package space.melnotia.app.mvp.presenters.room

import space.melnotia.app.data.entities.room.Peer
import space.melnotia.sdk.entities.MediaLabel

internal class ParticipantCanStartVideoAction(
    private val observer: ConnectToRoomObserver,
    private val peer: Peer,
    private val presenter: MeetingRoomPresenter,
    private val label: MediaLabel,
) : () -> Unit {

    override fun invoke() {
        observer.onParticipantMediaStatusChanged(peer)
        presenter.playScreenSharingSoundIfAudioDoesNotStart(peer = peer, label = label)
        presenter.showScreenSharingAvailability()
    }

}
