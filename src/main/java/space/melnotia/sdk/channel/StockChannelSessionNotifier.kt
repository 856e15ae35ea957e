/*
 * Wraps a ChannelSessionDelegate so that each callback it receives is handed to the wrapped
 * delegate on the main dispatcher instead of on the caller's thread. Every override passes its
 * arguments unchanged into a lambda and gives it to runOnUiThread, which launches that lambda as a
 * coroutine on Dispatchers.Main and returns at once. The caller therefore never waits for the
 * delegate, and the delegate's code runs later on the main thread. Apart from the delegate
 * reference, the class holds no state.
 */
package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.media.MediaSourceId

/**
 * Обвертка, позволяющая выполнять коллбеки нужного [ChannelSessionDelegate]
 * на главном потоке.
 *
 * @property delegate [ChannelSessionDelegate], к которому следует перенаправить коллбеки с главного потока.
 */
internal class StockChannelSessionNotifier(private val delegate: ChannelSessionDelegate) : ChannelSessionDelegate {

    /**
     * Returns as soon as the call is queued. The delegate sees the peer only when the main thread
     * runs the launched coroutine, not during this call.
     */
    override fun peerJoined(peer: Peer) = runOnUiThread { delegate.peerJoined(peer) }

    override fun peerDisconnected(peerId: PeerId) = runOnUiThread { delegate.peerDisconnected(peerId) }

    override fun peerCanStartVideo(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerCanStartVideo(peer, label) }

    override fun peerStartedVideo(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerStartedVideo(peer, label) }

    override fun peerCanResumeVideo(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerCanResumeVideo(peer, label) }

    override fun peerResumedVideo(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerResumedVideo(peer, label) }

    override fun peerCanPauseVideo(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerCanPauseVideo(peer, label) }

    override fun peerPausedVideo(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerPausedVideo(peer, label) }

    override fun peerStoppedVideo(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerStoppedVideo(peer, label) }

    override fun peerStartedAudio(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerStartedAudio(peer, label) }

    override fun peerResumedAudio(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerResumedAudio(peer, label) }

    override fun peerPausedAudio(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerPausedAudio(peer, label) }

    override fun peerStoppedAudio(peer: Peer, label: MediaLabel) =
        runOnUiThread { delegate.peerStoppedAudio(peer, label) }

    /**
     * The lambda captures the appData reference, not a snapshot of it. If the caller changes this
     * JSONObject before the main thread runs the callback, the delegate sees the changed contents.
     */
    override fun peerAppDataUpdated(peerId: PeerId, appData: JSONObject) =
        runOnUiThread { delegate.peerAppDataUpdated(peerId, appData) }

    /**
     * The permissions list is captured by reference in the same way. The delegate receives
     * whatever the list holds when the callback actually runs.
     */
    override fun peerPermissionsUpdated(peerId: PeerId, permissions: List<PermissionMediaLabel>) =
        runOnUiThread { delegate.peerPermissionsUpdated(peerId, permissions) }

    override fun stoppedLocalAudio(label: MediaLabel, mediaSourceId: MediaSourceId) =
        runOnUiThread { delegate.stoppedLocalAudio(label, mediaSourceId) }

    override fun stoppedLocalVideo(label: MediaLabel, mediaSourceId: MediaSourceId) =
        runOnUiThread { delegate.stoppedLocalVideo(label, mediaSourceId) }

    override fun forceStoppedLocalMedia(label: MediaLabel) =
        runOnUiThread { delegate.forceStoppedLocalMedia(label) }

    override fun connectedToChannel() = runOnUiThread { delegate.connectedToChannel() }

    override fun reconnectedToChannel() = runOnUiThread { delegate.reconnectedToChannel() }

    override fun disconnectedFromChannel() = runOnUiThread { delegate.disconnectedFromChannel() }

    /**
     * Status changes go through the same queue as every other callback. Two calls made from one
     * thread should reach the delegate in the order they were made.
     */
    override fun onStatusChanged(status: ChannelSessionStatus) = runOnUiThread { delegate.onStatusChanged(status) }

    override fun onChannelErrorOccurred(error: ChannelError) = runOnUiThread { delegate.onChannelErrorOccurred(error) }

    override fun onCustomEventReceived(event: CustomEvent) = runOnUiThread { delegate.onCustomEventReceived(event) }

    override fun activityConfirmationRequired(data: ActivityConfirmationData) =
        runOnUiThread { delegate.activityConfirmationRequired(data) }

    override fun activityConfirmationExpired() = runOnUiThread { delegate.activityConfirmationExpired() }

    override fun activityConfirmationAcquired() = runOnUiThread { delegate.activityConfirmationAcquired() }

    override fun peerVolumesUpdated(volumes: List<PeerVolume>) = runOnUiThread { delegate.peerVolumesUpdated(volumes) }

    override fun silenceHasBeenSet() = runOnUiThread { delegate.silenceHasBeenSet() }

    /**
     * Shared by every override. Callbacks have no return value, so the asynchronous hand-off loses
     * no result.
     */
    private fun runOnUiThread(action: () -> Unit) {
        // A new CoroutineScope with no parent job is created per call, so nothing here keeps or
        // cancels the launched work. Dispatchers.Main is not the immediate variant, so even a call
        // made on the main thread is posted and runs later rather than inline.
        CoroutineScope(Dispatchers.Main).launch { action() }
    }
}
