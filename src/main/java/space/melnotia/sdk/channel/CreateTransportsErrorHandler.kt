/*
 * Maps an error from the create-transports signaling step to a recovery action on the session. A
 * RestartTransportFailed error is ignored, and a malformed server response is reported as a final
 * connection failure. Every other error is reported as a failed attempt and marks the session as
 * restarting. The handler then either disposes the session, drops the transports and rejoins the
 * channel, or retries the create-transports step after a delay.
 */
package space.melnotia.sdk.channel

import space.melnotia.sdk.instant_events_gateway.InstantEventError
import space.melnotia.sdk.instant_events_gateway.hasNeedToJoinChannelErrorCode
import space.melnotia.sdk.instant_events_gateway.hasNotFoundErrorCode
import space.melnotia.sdk.instant_events_gateway.hasSomethingWentWrongErrorCode

internal class CreateTransportsErrorHandler(
    private val session: StockChannelSession,
) {
    suspend operator fun invoke(mode: SignalingFlow.ConnectionMode, e: InstantEventError) {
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
                        session.deviceHolder?.disposeTransports()
                        session.signalingFlow.doAfterDelayJoinChannelStep(mode)
                    }

                    else -> session.signalingFlow.doAfterDelayCreateTransportsStep(mode)
                }
            }
        }
    }
}
