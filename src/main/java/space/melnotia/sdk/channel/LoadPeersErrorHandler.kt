/*
 * Handles an error from the load-peers signaling step. RestartTransportFailed is skipped, and a
 * malformed server response is treated as a final ConnectionFailed. Any other error reports
 * ConnectionAttemptFailed, marks the session as restarting and picks a recovery. The session is
 * disposed when the server says the channel must be rejoined. A timeout, something-went-wrong or
 * not-found error rejoins the channel from scratch. Anything else retries only the load-peers step
 * after a delay.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.hasSomethingWentWrongErrorCode

internal class LoadPeersErrorHandler(
    private val session: StockChannelSession,
) {
    suspend operator fun invoke(mode: SignalingFlow.ConnectionMode, e: InstantEventError) {
        //we don't need to handle this errors, we're already tried to restart transport
        if (e is InstantEventError.RestartTransportFailed) return
        when (e) {
            is InstantEventError.InvalidServerResponseFormat -> {
                session.logError("InvalidServerResponseFormat: ${e.response}")
                session.notifyAboutChannelError(ChannelError.ConnectionFailed)
            }

            else -> {
                session.notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
                // The status is set to restarting before the recovery branch runs, so it is in
                // place even when the session is then disposed.
                session.setSessionStatusAsRestarting()
                when {
                    e.hasNeedToJoinChannelErrorCode() -> session.disposeAsync()

                    (e == InstantEventError.Timeout) or e.hasSomethingWentWrongErrorCode() or
                            e.hasNotFoundErrorCode() -> {
                        // Drop the transports and join the channel again from scratch
                        session.deviceHolder?.disposeTransports()
                        session.signalingFlow.doAfterDelayJoinChannelStep(mode)
                    }

                    else -> session.signalingFlow.doAfterDelayLoadPeersStep(mode)
                }
            }
        }
    }
}
