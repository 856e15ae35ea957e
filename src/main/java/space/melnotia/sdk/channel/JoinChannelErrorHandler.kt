/*
 * Recovers from an error raised by the join-channel signaling step, following the same scheme as
 * the other step handlers. An error other than RestartTransportFailed or a malformed response
 * flags a connection attempt failure and sets the session to restarting. After that, the server's
 * need-to-join code disposes the session, and any other error rejoins the channel after a delay.
 * For a timeout, something-went-wrong or not-found error, the transports are dropped first.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.hasSomethingWentWrongErrorCode

internal class JoinChannelErrorHandler(
    private val session: StockChannelSession,
) {
    suspend operator fun invoke(mode: SignalingFlow.ConnectionMode, e: InstantEventError) {
        // Returning here skips every notification, so the session status is left unchanged.
        if (e is InstantEventError.RestartTransportFailed) return
        when (e) {
            is InstantEventError.InvalidServerResponseFormat -> {
                session.logError("InvalidServerResponseFormat: ${e.response}")
                session.notifyAboutChannelError(ChannelError.ConnectionFailed)
            }

            else -> {
                session.notifyAboutChannelError(ChannelError.ConnectionAttemptFailed)
                session.setSessionStatusAsRestarting()
                when {
                    e.hasNeedToJoinChannelErrorCode() -> session.disposeAsync()

                    (e == InstantEventError.Timeout) or e.hasSomethingWentWrongErrorCode() or
                            e.hasNotFoundErrorCode() -> {
                        // Drop the transports and join the channel again from scratch
                        session.deviceHolder?.disposeTransports()
                        session.signalingFlow.doAfterDelayJoinChannelStep(mode)
                    }

                    else -> session.signalingFlow.doAfterDelayJoinChannelStep(mode)
                }
            }
        }
    }
}
