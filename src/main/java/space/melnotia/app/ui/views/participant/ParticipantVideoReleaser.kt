/*
 * Stops rendering one participant's video in a PeerView that it holds only weakly. releaseVideo
 * picks the local or remote path by participant type. It does nothing for other participant types,
 * a missing video source, no matching consumer peer, or a view that has been garbage collected.
 */
package space.melnotia.app.ui.views.participant

import java.lang.ref.WeakReference
import space.melnotia.app.ui.data.entities.room.LocalParticipant
import space.melnotia.app.ui.data.entities.room.Participant
import space.melnotia.app.ui.data.entities.room.RemoteParticipant
import space.melnotia.app.ui.data.wrappers.RemoteParticipantWrapper
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.view.PeerView

class ParticipantVideoReleaser(
    private val participant: Participant,
    private val label: MediaLabel,
    peerView: PeerView
) {
    /**
     * The weak reference keeps this object from holding the view alive after the screen lets go of
     * it.
     */
    private val weakPeerView = WeakReference(peerView)

    private fun getPeerView() = weakPeerView.get()

    fun releaseVideo() {
        when {
            participant is LocalParticipant -> {
                releaseVideo(participant)
            }

            participant is RemoteParticipant -> {
                releaseVideo(participant)
            }
        }
    }

    private fun releaseVideo(participant: LocalParticipant) {
        val videoSource = participant.videoSource ?: return

        getPeerView()?.stopRenderingVideoSource(videoSource)
    }

    private fun releaseVideo(participant: RemoteParticipant) {
        val wrapper = RemoteParticipantWrapper(participant)

        // Remote video is located through the peer holding a consumer for this label; no match, or
        // a null sdkPeer, leaves nothing to stop.
        val peerForRender = wrapper.findPeerWithConsumer(label) ?: return

        peerForRender.sdkPeer?.let { consumerPeer ->
            getPeerView()?.stopRenderingPeerVideo(consumerPeer, label)
        }
    }
}
