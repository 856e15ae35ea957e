package space.melnotia.sdk.channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import space.melnotia.sdk.entities.ActivityConfirmationData
import space.melnotia.sdk.entities.CustomEvent
import space.melnotia.sdk.entities.MediaLabel
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.PeerVolume
import space.melnotia.sdk.entities.ProducerDTO
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode

// This file shows part of the StockChannelSession class. This part sends notifications to the
// delegate, changes and reports the session status, schedules media actions and recovery steps,
// and assembles the signaling flow. Members used here but declared in other parts:
//   fun getStatus(): ChannelSessionStatus
//   fun setStatus(status: ChannelSessionStatus)
//   private fun proceedMedia(peer: Peer, label: MediaLabel)
//   private fun suspendMedia(peer: Peer, label: MediaLabel)
//   private fun stopMedia(peer: Peer, label: MediaLabel)
//   fun disposeAsync()
//   private suspend fun joinChannel(): Result<Unit, InstantEventError>
//   private fun createDeviceHolderIfNeed()
//   private suspend fun loadRtpCapabilities(): Result<Unit, InstantEventError>
//   private fun loadDevice()
//   private suspend fun createTransports(): Result<Unit, InstantEventError>
//   private suspend fun startAudioObserver()
//   private suspend fun produceLocalMediaSources()
//   private suspend fun loadPeers(): Result<Map<Peer, List<ProducerDTO>>, InstantEventError>
//   fun logError(message: String)
internal class StockChannelSession : ChannelSession {

  /**
   * A null delegate makes every notifyAbout call a no-op.
   */
  private var delegate: ChannelSessionDelegate? = null

  private val coroutineScope: CoroutineScope

  private val recoveryFlow = RecoveryFlow()

  private fun notifyAboutForceStoppedLocalMedia(label: MediaLabel) {
    delegate?.forceStoppedLocalMedia(label)
  }

  private fun notifyAboutPeerAppDataUpdated(peerId: PeerId, appData: JSONObject) {
    delegate?.peerAppDataUpdated(peerId, appData)
  }

  private fun notifyAboutPeerPermissionsUpdated(peerId: PeerId, mediaPermissions: List<PermissionMediaLabel>) {
    delegate?.peerPermissionsUpdated(peerId, mediaPermissions)
  }

  private fun notifyAboutReceivedCustomEvent(customEvent: CustomEvent) {
    delegate?.onCustomEventReceived(customEvent)
  }

  private fun notifyAboutActivityConfirmationRequired(activityConfirmationData: ActivityConfirmationData) {
    delegate?.activityConfirmationRequired(activityConfirmationData)
  }

  private fun notifyAboutActivityConfirmationExpired() {
    delegate?.activityConfirmationExpired()
  }

  private fun notifyAboutActivityConfirmationAcquired() {
    delegate?.activityConfirmationAcquired()
  }

  private fun notifyAboutPeerVolumesUpdated(volume: List<PeerVolume>) {
    delegate?.peerVolumesUpdated(volume)
  }

  private fun notifyAboutSilenceHasBeenSet() {
    delegate?.silenceHasBeenSet()
  }

  internal fun notifyAboutChannelError(channelError: ChannelError) {
    delegate?.onChannelErrorOccurred(channelError)
  }

  private fun notifyAboutStatusChanged() {
    delegate?.onStatusChanged(status)
  }

  internal fun setSessionStatusAsStarted() {
    setSessionStatus(ChannelSessionStatus.STARTED)
  }

  private fun setSessionStatusAsStarting() {
    setSessionStatus(ChannelSessionStatus.STARTING)
  }

  private fun setSessionStatusAsStopping() {
    setSessionStatus(ChannelSessionStatus.STOPPING)
  }

  private fun setSessionStatusAsStopped() {
    setSessionStatus(ChannelSessionStatus.STOPPED)
  }

  internal fun setSessionStatusAsRestarting() {
    setSessionStatus(ChannelSessionStatus.RESTARTING)
  }

  private fun setSessionStatus(value: ChannelSessionStatus) {
    // Listeners fire only on a real transition, so setting the same status twice (for example
    // STARTED after STARTED) produces no onStatusChanged call.
    val newStatus = status != value
    status = value
    if (newStatus) {
      notifyAboutStatusChanged()
    }
  }

  /**
   * An InvalidServerResponseFormat error is terminal: it reports ConnectionFailed and leaves the
   * status and recovery untouched. Every other error reports ConnectionAttemptFailed, moves to
   * RESTARTING, then either disposes the session or runs the given recovery action.
   */
  internal fun handleErrorWithRecoveryAction(
    error: InstantEventError,
    recoveryScheduleAction: () -> Unit
  ) {
    // No status change is made here, so the session keeps whatever status it had when the
    // malformed response arrived.
    if (error is InstantEventError.InvalidServerResponseFormat) {
      logError("InvalidServerResponseFormat: $error")
      notifyAboutChannelError(ChannelError.ConnectionFailed)
      return
    }

    notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
    setSessionStatusAsRestarting()
    // When the error code means the channel must be rejoined, retrying the failed step cannot
    // succeed, so the session is disposed instead of scheduling recovery.
    if (hasNeedToJoinChannelErrorCode(error)) {
      disposeAsync()
    } else {
      recoveryScheduleAction()
    }
  }

  internal fun scheduleOnPeerProducerAddEvent(producerData: ProducerDTO) {
    // The producer event goes through recoveryFlow rather than straight to the handler; the
    // handler then runs in a new coroutine on the session scope, so this call returns without
    // waiting for it.
    recoveryFlow.schedulePeerProducerAddEvent(producerData) {
      coroutineScope.launch {
        handlePeerProducerAddEvent(it)
      }
    }
  }

  /**
   * Suspend, proceed and stop actions all pass through recoveryFlow, which decides when the
   * callback runs against the given peer and label.
   */
  internal fun scheduleSuspendMediaAction(peer: Peer, mediaLabel: MediaLabel) {
    recoveryFlow.scheduleSuspendMediaAction(peer, mediaLabel) { fromPeer, label ->
      suspendMedia(fromPeer, label)
    }
  }

  internal fun scheduleProceedMediaAction(peer: Peer, mediaLabel: MediaLabel) {
    recoveryFlow.scheduleProceedMediaAction(peer, mediaLabel) { fromPeer, label ->
      proceedMedia(fromPeer, label)
    }
  }

  internal fun scheduleStopMediaAction(peer: Peer, mediaLabel: MediaLabel) {
    recoveryFlow.scheduleStopMediaAction(peer, mediaLabel) { fromPeer, label ->
      stopMedia(fromPeer, label)
    }
  }

  private fun createSignalingFlow(): SignalingFlow {
    // Steps are registered in signaling order: join, device holder, RTP capabilities, device,
    // transports, audio observer, peers, local media. Only the steps returning Result take an
    // error handler; the others have none here.
    return SignalingFlow.Builder()
      .setJoinChannelStep(
        executeAction = { joinChannel() },
        errorProcessAction = createStepDefaultErrorHandler()
      )
      .setCreateDeviceHolderStep { createDeviceHolderIfNeed() }
      .setLoadRtpCapabilitiesStep(
        executeAction = { loadRtpCapabilities() },
        errorProcessAction = createStepDefaultErrorHandler()
      )
      .setLoadDeviceStep { loadDevice() }
      .setCreateTransportsStep(
        executeAction = { createTransports() },
        errorProcessAction = createStepDefaultErrorHandler()
      )
      .setStartAudioObserverStep { startAudioObserver() }
      .setLoadPeersStep(
        executeAction = { loadPeers() },
        errorProcessAction = createStepDefaultErrorHandler()
      )
      .setProduceLocalMediaSourcesStep { produceLocalMediaSources() }
      .setOnSignalingSuccessfullyDoneStep {connectionMode ->
        setSessionStatusAsStarted()
        // The status becomes STARTED on every successful pass, but reconnectedToChannel is sent
        // only for a RECOVER pass, not for the first connection.
        if (connectionMode == SignalingFlow.ConnectionMode.RECOVER) {
          delegate?.reconnectedToChannel()
        }
      }
      .build()
  }

}
