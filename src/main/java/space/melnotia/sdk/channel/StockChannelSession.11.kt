package space.melnotia.sdk.channel

import space.melnotia.sdk.debug.LDSDKLogger
import space.melnotia.sdk.debug.logDebug
import space.melnotia.sdk.debug.logError
import space.melnotia.sdk.debug.logInfo
import space.melnotia.sdk.debug.logWarning
import space.melnotia.sdk.entities.ConsumerId
import space.melnotia.sdk.entities.Peer
import space.melnotia.sdk.entities.PeerId
import space.melnotia.sdk.entities.permission.PermissionMediaLabel
import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.hasSomethingWentWrongErrorCode
import space.melnotia.sdk.media.MediaSource

// This file is an excerpt of StockChannelSession. It covers the default error handler for
// signaling steps, the recovery flow, peer and permission lookups, and the logging helpers.
//
// Members from other parts of the class used here:
//   fun getMyPeerId(): PeerId
//   fun getMyPermissions(): List<PermissionMediaLabel>?
//   fun disposeAsync()
//   fun notifyAboutChannelError(channelError: ChannelError)
//   fun setSessionStatusAsStarted()
//   fun setSessionStatusAsRestarting()
internal open class StockChannelSession(
    private val myPeer: MyPeer = MyPeer(),
) : ChannelSession {

    private companion object {
        private const val TAG = "StockChannelSession"
    }

    private var peers: Set<Peer> = hashSetOf()
    private var myPermissions: List<PermissionMediaLabel>? = null

    private var deviceHolder: DeviceHolder? = null
    private lateinit var signalingFlow: SignalingFlow

    /**
     * Returns a handler for one signaling step; retryingStepAction is run only for errors that no
     * earlier branch claims.
     */
    private fun createStepDefaultErrorHandler(
        retryingStepAction: suspend (SignalingFlow.ConnectionMode) -> Unit
    ): suspend (SignalingFlow.ConnectionMode, InstantEventError) -> Unit =
        { mode, error ->
            when (error) {
                is InstantEventError.RestartTransportFailed -> {
                    // No reaction to this error
                }
                is InstantEventError.InvalidServerResponseFormat -> {
                    logError("InvalidServerResponseFormat: ${error.response}")
                    // A malformed response reports ConnectionFailed rather than
                    // ConnectionAttemptFailed and triggers no restart or retry.
                    notifyAboutChannelError(ChannelError.ConnectionFailed)
                }
                else -> {
                    notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)

                    // Status moves to restarting before any recovery branch runs, including
                    // disposal and the plain retry.
                    setSessionStatusAsRestarting()

                    when {
                        // Branch order matters: an error matching more than one check gets only
                        // the first branch's handling, so a need-to-join code disposes the session
                        // and is never retried.
                        hasNeedToJoinChannelErrorCode(error) -> {
                            disposeAsync()
                        }
                        error == InstantEventError.Timeout
                            || hasSomethingWentWrongErrorCode(error) -> {

                            // Transports are dropped before rejoining so the delayed join step
                            // does not reuse the existing ones; a null holder skips only this
                            // step.
                            deviceHolder?.disposeTransports()
                            signalingFlow.doAfterDelayJoinChannelStep(mode)
                        }
                        hasNotFoundErrorCode(error) -> {

                            deviceHolder?.disposeTransports()
                            signalingFlow.doAfterDelayJoinChannelStep(mode)
                        }
                        else -> retryingStepAction(mode)
                    }
                }
            }
        }

    /**
     * Recovery marks the session as started again.
     */
    private fun createRecoveryFlow() : RecoveryFlow = RecoveryFlow { setSessionStatusAsStarted() }

    private fun findPeerByConsumerId(consumerId: ConsumerId): Peer? {
        // Returns the first peer owning the consumer, or null; iteration order of the set is
        // unspecified.
        return peers.find { it.hasConsumer(consumerId) }
    }

    private fun isMyPeerId(peerId: PeerId): Boolean = peerId == getMyPeerId()

    private fun hasProducePermission(mediaSource: MediaSource): Boolean {
        // Returns false when permissions are null or no label's name matches the source label's
        // name.
        return getMyPermissions()?.firstOrNull { it.name == mediaSource.label.name } != null
    }

    private fun hasProducer(mediaSource: MediaSource): Boolean {
        return deviceHolder?.getProducer(mediaSource) != null
    }

    private fun logDebug(message: String) {
        LDSDKLogger.logDebug(TAG, message)
    }

    private fun logInfo(message: String) {
        LDSDKLogger.logInfo(TAG, message)
    }

    private fun logWarning(message: String) {
        LDSDKLogger.logWarning(TAG, message)
    }

    private fun logError(message: String) {
        LDSDKLogger.logError(TAG, message)
    }

}
